// Stand-in for the AnyThink (TopOn) ad SDK, which no registry here serves: how a splash ad closed.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
