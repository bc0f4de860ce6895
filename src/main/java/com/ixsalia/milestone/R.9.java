package com.ixsalia.milestone;

public final class R {
	public static final class style {
		public static final int submenuItems_style = 2131296353;
		public static final int txtTopmenu_1 = 2131296343;
		public static final int txtTopmenu_2 = 2131296344;
		public static final int txtTopmenu_aboutus = 2131296345;
		/**
		 * 蓝色顶部菜单，有三个来自font的菜单
		 */
		public static final int standard_edition_transfer_top = 2131296505;
		public static final int white_background = 2131296665;
		public static final int transparentSpinner_style = 2131296687;
		public static final int textview_in_rounded_rectangle_style = 2131296672;
		public static final int titlebar_left_btn = 2131296667;
		public static final int titlebar_txt = 2131296668;
		public static final int titlebar_right_btn = 2131296669;
		public static final int textview_user_notice = 2131296675;
		public static final int textview_forgetpassword = 2131296674;
		public static final int standard_edition_transfer_sphere = 2131296407;
		public static final int standard_edition_transfer_input = 2131296468;
		public static final int standard_edition_transfer_bottom_text_gray = 2131296421;
		public static final int standard_edition_transfer_text_gray = 2131296417;
		public static final int standard_edition_transfer_text_bottom_red_thread = 2131296426;
		/** 
		 *  不可点击项系列，在普通版扫码界面中
		 */
		public static final int standard_edition_unclickable_icon_phone = 2131296546;
		public static final int standard_edition_unclickable_thread = 2131296547;
		public static final int standard_edition_unclickable_title = 2131296545;
		public static final int standard_edition_unclickable_lock = 2131296550;
		public static final int standard_edition_unclickable_contact = 2131296553;
		public static final int ui201404_phoneword_vertical_line = 2131296548;
		/**
		 *  美化后的新弹框样式
		 */
		public static final int ui201404_dialog = 2131296601;
		/**
		 *  背景灰色
		 */
		public static final int ui201404_background_gray = 2131296518;
		/**
		 *  底部按钮
		 */
		public static final int ui201404_bottom_button = 2131296519;
		/**
		 *  底部按钮灰色
		 */
		public static final int ui201404_bottom_button_gray = 2131296520;
		/**
		 *  底部按钮红色
		 */
		public static final int ui201404_bottom_button_red = 2131296521;
		/**
		 *  四个白色矩形
		 */
		public static final int ui201404_viewgroup = 2131296522;
		/**
		 *  纯白色矩形四角为圆形
		 */
		public static final int ui201404_viewgroup_white = 2131296523;
		/**
		 *  上部四角为圆形，广泛应用在不使用EditText的地方
		 */
		public static final int ui201404_viewgroup_white_only = 2131296524;
		/**
		 *  上部四角为圆形，广泛应用在使用标准Edittext的地方
		 */
		public static final int ui201404_viewgroup_white_up = 2131296525;
		/**
		 *  中间部分,广泛用于三个或者三个以上的Listview的相同背景
		 */
		public static final int ui201404_viewgroup_white_center = 2131296526;
		/**
		 *  下面部分，广泛用于三个或者三个以上的Listview的相同背景
		 */
		public static final int ui201404_viewgroup_white_down = 2131296527;
		/**
		 *  上部四角为圆形，广泛应用在使用多行的EditText
		 */
		public static final int ui201404_viewgroup_white_useEdittextMultiRow = 2131296528;
		/**
		 *  上部四角为圆形，广泛应用在使用多行的EditText，且列表中的项目没有EditText
		 */
		public static final int ui201404_viewgroup_white_only_ultiRow = 2131296529;
		/**
		 *  带图标和分割线的矩形，EditText前加一个图标，之后是一条分割线
		 */
		public static final int ui201404_viewgroup_icon = 2131296441;
		/**
		 *  EditText系列
		 */
		public static final int ui201404_edittext_AutoComplete = 2131296458;
		public static final int ui201404_edittext_multiRow = 2131296459;
		public static final int ui201404_edittext_ordinary = 2131296454;
		public static final int ui201404_edittext_ordinary_unedit = 2131296455;
		public static final int ui201404_edittext_userdata = 2131296457;
		public static final int ui201404_edittext_feedback = 2131296460;
		public static final int ui201404_edittext_label = 2131296567;
		public static final int ui201404_textview = 2131296569;
		public static final int ui201404_textview_value = 2131296568;
		/**
		 * 扫码界面由下滑出的button
		 */
		public static final int ui201404_scaning_button = 2131296443;
		/**
		 *  单独的单选按钮RadioButton，可以放置在任意ViewGroup中
		 */
		public static final int ui201404_RadioButton = 2131296444;
		/**
		 *  带边框的普通按钮，黄色按钮
		 */
		public static final int ui201404_small_button_yellow = 2131296446;
		/**
		 *  带边框的普通按钮
		 */
		public static final int ui201404_small_button = 2131296445;
		/**
		 *  带边框的普通按钮，灰色按钮
		 */
		public static final int ui201404_small_button_lightGrey = 2131296447;
		/**
		 *  商品营业额界面样式
		 */
		public static final int totalAmount_linearLayout = 2131296708;
		public static final int transparentButton = 2131296709;
		/**
		 *  商品看板界面1样式
		 */
		public static final int stock_listview_linearLayout_style = 2131296711;
		public static final int warehouse_listview_linearLayout_style = 2131296710;
		/**
		 *  商品看板界面2样式
		 */
		public static final int stock_listview_style = 2131296713;
		public static final int warehouse_listview_style = 2131296712;
		/**
		 *  商品看板界面3样式
		 */
		public static final int stock_listItem_linearLayout = 2131296717;
		public static final int warehouse_listItem_linearLayout = 2131296716;
		public static final int warehouse_listItem_value_lightgrey_style = 2131296718;
		public static final int warehouse_listItem_amount_style = 2131296719;
		public static final int textview_above_round_corner_linearLayout = 2131296720;// 圆角上面的标准输入框
		/**
		 *  商品窗口名称样式
		 *  商品营业额界面样式
		 */
		public static final int value_lightgrey_style = 2131296696;
		/**
		 *  商品营业额界面样式
		 */
		public static final int versionNumber_style = 2131296702;
		public static final int versionInfo_style = 2131296704;
		/**
		 *  字体尺寸为big 样式05c8c9
		 */
		public static final int unit_textview_style = 2131296699;
		
		/**
		 * 适用于listView，如果其Item与整个listView边距为零，则使用。
		 */
		public static final int standard_list_item_title = 2131296736;
		
		/**
		 * 	终端，标题式进度条
		 */
		public static final int ui201404_progress = 2131296768;
		/**
		 *  终端，普通文字部分
		 */
		public static final int ui201406_report_text = 2131296769;

		/*黑色大字体*/
		public static final int ui201406_report_text_black_big = 2131296770;
		/*黑色小字体*/
		public static final int ui201406_report_text_black_small = 2131296771;
		/*灰色大字体*/
		public static final int ui201406_report_text_gray_big = 2131296772;
		/*灰色小字体*/
		public static final int ui201406_report_text_gray_small = 2131296773;
		/*不可编辑的背景系列*/
		public static final int ui201406_report_bparterName = 2131296775;//往来单位或人
		public static final int ui201406_report_noData = 2131296774;//无数据时的提示栏
		public static final int ui201406_report_number_sum = 2131296776;//数量和
		public static final int ui201406_report_sum_text_lab = 2131296777;//说明
		public static final int ui201406_report_sum_text_value = 2131296778;//内容
		public static final int ui201406_report_detailed_productNameList = 2131296779;//明细报表商品名称列表
		public static final int ui201406_filter_sub_title = 2131296780;//筛选项的副标题
		public static final int ui201406_filter_sub_lab = 2131296781;//筛选项的文字描述
		
		/*灰色小字体*/
		public static final int ui201406_edittext_lab = 2131296782;
		public static final int ui201406_edittext_lab_gray = 2131296783;
		public static final int ui201406_edittext_ordinary_unedit = 2131296784;
		/*灰色线*/
		public static final int ui201406_line_gray = 2131296785;
		public static final int ui201406_line_dotted_gray = 2131296786;
		/*上部统计图标*/
		public static final int ui201406_top_sum_icon = 2131296787;
		public static final int ui201406_checkBox_only = 2131296788;
		public static final int ui201406_radiobutton = 2131296789;
		public static final int ui201406_listView = 2131296530;
		public static final int ui201406_check_blue = 2131296602;
		
		public static final int ui201406_filter_time_button = 2131296790;
		public static final int ui201406_filter_type_button = 2131296791;
		public static final int ui201406_radioButton = 2131296792;
		public static final int ui201406_edit_multi_message = 2131296793;// 和ui201404_edittext_multiRow相似
		public static final int ui201408_charge_coupon_help = 2131296794;// 查看充值提示对应的提示框的sytle
		public static final int ui201408_call_viewgroup = 2131296795;// 我的主界面联系我们对应的那个白色放大镜线状对话框
		public static final int ui201408_call_line = 2131296796;// 我的主界面联系我们对应的那个白色放大镜线条
		public static final int ui201408_checkBox = 2131296797;
		public static final int ui201410_dialog = 2131296606;
		public static final int ui201410_list_noMargin = 2131296626;
		public static final int ui201410_list_noMargin_aboveMenu = 2131296627;
		public static final int ui201410_spinner_sort = 2131296603/* 排序按钮按钮 */, ui201410_spinner_query = 2131296604/* 查询按钮按钮 */,
				ui201410_spinner_scan = 2131296605/* "扫码中..."提示文字 */;
		
		public static final int ui_bottomButton_style = 2131296756;//手动填写和确认提交按钮所在的button的style
		
		public static final int umeng_share_update_bottom_btn_style = 2131296801;
	}

	public static final class styleable {
		public static final int CircleImageView_fontSize = 1;
		public static final int CircleImageView_fontXPosition = 2;
		public static final int CircleImageView_fontYPosition = 3;
		public static final int CircleImageView_name = 0;
		public static final int[] CircleImageView = { 0x7f040004, 0x7f040005, 0x7f040006, 0x7f040007 };
		public static final int MyEditText_lqkeyBoard = 0;
		public static final int[] MyEditText = { 0x7f040008 };
		public static final int SlidingDrawer_allowSingleTap = 5;
		public static final int SlidingDrawer_animateOnClick = 6;
		public static final int SlidingDrawer_collapsedOffset = 3;
		public static final int SlidingDrawer_content = 1;
		public static final int SlidingDrawer_dimBackground = 8;
		public static final int SlidingDrawer_expandedOffset = 4;
		public static final int SlidingDrawer_handle = 0;
		public static final int SlidingDrawer_handlePosition = 7;
		public static final int SlidingDrawer_orientation = 2;
		// 用于对Circle.java里面的资源布局的标识
		public static final int Circle_circleBackground = 0;
		public static final int Circle_firstChildPosition = 1;
		public static final int Circle_rotateToCenter = 2;
		public static final int Circle_isRotating = 3;
		public static final int[] SlidingDrawer = { 0x7f040009, 0x7f04000a, 0x7f04000b, 0x7f04000c, 0x7f04000d, 0x7f04000e,
				0x7f04000f, 0x7f040010, 0x7f040011 };
		public static final int[] Circle = {0x7f040000, 0x7f040001, 0x7f040002, 0x7f040003};
		public final static int[] ViewfinderView = new int[] { };
	}

	public static final class xml {
		public static final int preferences = 0x7f050000;
	}

}
