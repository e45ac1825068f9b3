package com.garvidor.didi.openapi;

public final class R {

	public static final class drawable {
		public static final int didi_info_icon = 0x7f0200b7;
		public static final int didi_loading_icon = 0x7f0200b8;
	}

	public static final class layout {
		public static final int activity_di_di_web = 0x7f030020;
	}

	public static final class id {
		public static final int didi_toolbar = 0x7f0e009c;
		public static final int didi_toolbar_back = 0x7f0e009d;
		public static final int didi_toolbar_close = 0x7f0e009e;
		public static final int didi_webview_title = 0x7f0e009f;
		public static final int didi_webview = 0x7f0e00a0;
    }
}
