// Stand-in for the AnyThink (TopOn) ad SDK, which no registry here serves: a download confirmation.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
