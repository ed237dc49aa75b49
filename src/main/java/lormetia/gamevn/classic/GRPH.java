package lormetia.gamevn.classic;

/**
 * CÁC Ð?NH NGHƯA ALIGNMENT KHI V? CÁC Ð?I TU?NG
 * */
interface GRPH
{
	/** CANH GI?A NGANG*/
	static final int HCENTER		= 1;
	/** CANH GI?A D?C*/
	static final int VCENTER		= 2;
	/** CANH GI?A NGANG-D?C*/
	static final int HCENTER_VCENTER= 3;
	/** CANH TRÁI*/
	static final int LEFT			= 4;
	/** CANH TRÁI-D?C*/
	static final int LEFT_VCENTER	= 6;
	/** CANH PH?I*/
	static final int RIGHT			= 8;
	/** CANH PH?I-D?C*/
	static final int RIGHT_VCENTER	= 10;
	/** CANH TRÊN*/
	static final int TOP			= 16;
	/** CANH TRÊN-GI?A NGANG*/
	static final int HCENTER_TOP	= 17;
	/** CANH TRÊN-TRÁI*/
	static final int LEFT_TOP		= 20;
	/** CANH TRÊN-PH?I*/
	static final int RIGHT_TOP	 	= 24;
	/** CANH DU?I*/
	static final int BOTTOM			= 32;
	/** CANH DU?I-GI?A NGANG*/
	static final int HCENTER_BOTTOM	= 33;
	/** CANH DU?I-TRÁI*/
	static final int LEFT_BOTTOM	= 36;
	/** CANH DU?I-PH?I*/
	static final int RIGHT_BOTTOM	= 40;
}
