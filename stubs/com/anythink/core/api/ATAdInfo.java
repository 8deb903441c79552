// Stand-in for the AnyThink (TopOn) ad SDK, which no registry here serves: the shown ad's info.
package com.anythink.core.api;

public class ATAdInfo {
}
