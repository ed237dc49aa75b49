package lormetia.gamevn;

public final class R {
	public static final class string {
		public static final int app_name = 2131034113;
		public static final int hello = 2131034112;
		public static final int pay_cancel = 2131034114;
		public static final int pay_fail = 2131034115;
		public static final int pay_asyn_sms_sent = 2131034116;
		public static final int pay_success = 2131034117;
		public static final int pay_finish = 2131034118;
		public static final int pay_invalide_argument = 2131034119;
		public static final int login_success = 2131034120;
		public static final int login_success_already = 2131034121;
		public static final int login_cancel = 2131034122;
		public static final int login_fail = 2131034123;
	}
	public static final class raw {
		public static final int m_title = 2130968576;
        public static final int sfx_chat = 2130968577;
        public static final int sfx_die = 2130968578;
        public static final int sfx_die_w = 2130968579;
        public static final int sfx_fighter = 2130968580;
        public static final int sfx_lvup = 2130968581;
	}
    public static final class layout {
    	public static final int input = 2130903040;
    	public static final int main = 2130903041;
    }
    public static final class id {
    	public static final int editText1 = 2131099648;
    	public static final int linearLayout1 = 2131099650;
    	public static final int scrollView1 = 2131099649;
    }
    public static final class drawable {
    	public static final int icon = 2130837504;
    }
    public static final class attr {
    }
}
