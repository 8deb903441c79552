// Stand-in for the resource ids of the Meishu ad SDK, which no registry here serves. The id names a
// view of the SDK's own layouts, none of which are in this shell, so a lookup finds nothing.
package com.meishu.sdk;

public final class R {
    public static final class id {
        public static final int ksad_author_icon_frame = 0x7fff0001;
    }
}
