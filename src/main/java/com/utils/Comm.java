/*
 * Collects app-wide constants: local storage folder names, the server host, and the HTTP endpoint
 * URLs, each built once at class load by appending a path suffix to one of three base URLs. Every
 * field is set by a static initializer, so HOST_IP and everything derived from it are fixed the
 * first time Comm is touched, and the point.host system property must be set before that. UserID
 * and GET are mutable statics shared by any code that reads Comm. The two timestamp helpers return
 * query fragments to append to these URLs.
 */
package com.utils;

public class Comm {
	public final static String APPNAME = "DraleRo";//sd卡目录
	public final static String appfileName = "/point";//sd卡目录
	/**
	 * Not final: a mutable global holding the current user id, starting empty, so every reader
	 * sees whatever was last assigned.
	 */
	public static String UserID = "";
	
	/**
	 * Read once when the class loads; a value such as host:port flows into ADDRESS and ADDRESST,
	 * so changing the property later has no effect on any URL below.
	 */
	public static final String HOST_IP =System.getProperty("point.host", "203.0.113.10");//服务器地址，可由 -Dpoint.host=主机:端口 指定
	public static final String TCP_IP = "203.0.113.10";
	public static final int TCP_PORT = 8990;
	private static final String TCP = "www.appserver.example";
	/**
	 * Base with a fixed host name rather than HOST_IP; in this class only REGISTRATION_PAGE is
	 * built from it.
	 */
	public static final String ADDRESE  ="http://www.appserver.example/point/";
	public static final String ADDRESS  ="http://"+HOST_IP+"/point/";
	/**
	 * Same base without the trailing slash; it is paired with a suffix that begins with a slash,
	 * as in ORDER_YANZHENG, so the joined path has a single slash.
	 */
	public static final String ADDRESST  ="http://"+HOST_IP+"/point";
    /**
     * Mutable shared strings: GET starts empty and SUCCESS holds "success", but neither is final,
     * so any code can reassign them for every reader.
     */
    public static String GET ="";
    public static String SUCCESS = "success";
    
	public static final String REGISTRATION_PAGE =ADDRESE+"sys/customer/toregister-s";
	public static final String SIGN_OUT = ADDRESS+"mobile/customer/toexit-s";
	
	/**
	 * The constant names below need not match their URL suffixes, so search by the path string,
	 * for example "dologin-s", when tracing which endpoint a request hits.
	 */
	public static final String USER_LOGIN =ADDRESS+"mobile/customer/dologin-s";
	public static final String USER_REGISTRATION =ADDRESS+"mobile/customer/register-s";
	public static final String USER_PASSWORD =ADDRESS+"mobile/customer/updpwd-t";
	public static final String USER_RESETPASSWORD =ADDRESS+"mobile/customer/resetpwd-s";
	public static final String PERSONAL_CENTER =ADDRESS+"mobile/customer/detail-t";
	public static final String MODIFY_USER_AVATARs =ADDRESS+"mobile/customer/updateimg-t";
	public static final String MODIFY_INFORMATION =ADDRESS+"mobile/customer/update-t";
	public static final String VERIFICATION_CODE =ADDRESS+"mobile/customer/sendsms-s";
	public static final String BIND_PHONE_NUMBER = ADDRESS+"mobile/customer/bindphone-t";
	public static final String CAROUSEL = ADDRESS+"mobile/main/carousel-t";
	public static final String BRAND_SHOP = ADDRESS+"mobile/main/shop-t";
	public static final String PICTURE_G = ADDRESS+"mobile/main/gwork-t";
	public static final String PICTURE = ADDRESS+"mobile/main/work-t";
	public static final String USING_FEEDBACK = ADDRESS+"mobile/main/addfeedback-t";
	
	public static final String TECHNICIAN_WORKS = ADDRESS+"mobile/work/mywork-t";
	public static final String PUBLISHED_WORKSJS = ADDRESS+"mobile/work/adduser-t";
	public static final String PUBLISHED_WORKS = ADDRESS+"mobile/work/addshop-t";
	public static final String GET_TYPE_OF_WORK  = ADDRESS+"mobile/work/toaddwork-t";
	public static final String Delete_Works  = ADDRESS+"mobile/work/delete-t";
	public static final String SHOP_WORKS  = ADDRESS+"mobile/work/shopwork-t";
	public static final String WORKDETAIL  = ADDRESS+"mobile/work/detail-t";
	
	public static final String MYSTOREINFORMATION=  ADDRESS+"mobile/shop/myshopdetail-t";
	public static final String UPDATA_STORE=  ADDRESS+"mobile/shop/updateshop-t";
	public static final String UPDATA_STORE_LOGO=  ADDRESS+"mobile/shop/shopupdateimg-t";
	public static final String OPEN_STORE=  ADDRESS+"mobile/shop/addshop-t";
	public static final String SHOP_DETAILS=  ADDRESS+"mobile/shop/shopdetail-t";
	public static final String ATECHNICIAN=  ADDRESS+"mobile/shop/addtechnicians-t";
	public static final String MY_COLLEAGUE=  ADDRESS+"mobile/shop/mycolleagues-t";
	public static final String BECOME_TECHNICIAN=  ADDRESS+"mobile/shop/applytechnicians-t";
	public static final String STAFF_MANAGEMENT = ADDRESS+"mobile/shop/shoptech-t";
	public static final String DELETE_EMPLOYEE = ADDRESS+"mobile/shop/deletetech-t";
	public static final String IM_TECHNICIAN = ADDRESS+"mobile/shop/mytechdetail-t";
	public static final String MODIFYTECHNICIANAVATAR = ADDRESS+"mobile/shop/techupdateimg-t";
	public static final String MODIFYTECHNICIANINFORMATION = ADDRESS+"mobile/shop/updatetech-t";
	public static final String TECHNICIAN_DETAILS = ADDRESS+"mobile/shop/techdetail-t";
	public static final String BY_CERTIFICATION = ADDRESS+"mobile/shop/authentication-t";
	public static final String updtaYY = ADDRESS+"mobile/shop/shopupdatebl-t";
	
	public static final String COLLECTION_WORKS  = ADDRESS+"mobile/coll/collwork-t";
	public static final String MY_COLLECTION  = ADDRESS+"mobile/coll/myworkcoll-t";
	public static final String CANCEL_COLLECTION  = ADDRESS+"mobile/coll/descollwork-t";
	public static final String STORE_COLLECTION  = ADDRESS+"mobile/coll/collshop-t";
	public static final String CANCEL_STORE_COLLECTION  = ADDRESS+"mobile/coll/descollshop-t";
	public static final String QC_TECHNICIAN  = ADDRESS+"mobile/coll/colltech-t";
	public static final String CANCELQCTECHNICIAN  = ADDRESS+"mobile/coll/descolltech-t";
	public static final String MY_QUEEN  = ADDRESS+"mobile/coll/myyuyong-t";
	
	//充值界面
	public static final String RECHARGES = ADDRESS+"mobile/fczmoney/tofcz-t";
	
	//话费充值
	public static final String PREPAID_PHONE_CARD_PREPAID_PHONE = ADDRESS+"/mobile/fczmoney/czkcz-t";
	
	//余额查询
	public static final String MY_INCOME = ADDRESS+"mobile/inout/mysy-t";
	
	//消费记录
	public static final String CUSTOMERCONSUMPTIONRECORD = ADDRESS+"mobile/inout/myout-t";
	//我的分享码
	public static final String MY_SHARE_ID = ADDRESS+"mobile/inout/myshare-t";
	public static final String DELETERECORD = ADDRESS+"mobile/inout/delete-t";
	
	/**
	 * Several constants in this class resolve to the same URL under different names, for example
	 * SHOPEVALUATION, SHOP_EVALUATION and LIST_OF_WORKS_SHOP, or ONLINE_PAYMENT and ONLINEPAYMENT.
	 * Each one is an independent string, so changing one path leaves its twins unchanged.
	 */
	public static final String EVALUATION_SHOP = ADDRESS+"mobile/comment/commentshop-t";
	public static final String SHOPEVALUATION = ADDRESS+"mobile/comment/shops-t";
	public static final String EVALUATION_TECHNICIAN = ADDRESS+"mobile/comment/commenttech-t";
	public static final String TECHNICIANEVALUATION = ADDRESS+"mobile/comment/technicians-t";
	public static final String SHOP_EVALUATION = ADDRESS+"mobile/comment/shops-t";
	public static final String TECHNICIAN_EVALUATION = ADDRESS+"mobile/comment/technicians-t";
	
	//获取店的评论表
	public static final String LIST_OF_WORKS_SHOP = ADDRESS+"mobile/comment/shops-t";
	//获取技师的评论表
	public static final String LIST_OF_WORKS = ADDRESS+"mobile/comment/technicians-t";
	
	//申请提现
	public static final String APPLICATION_WITHDRAWAL = ADDRESS + "/mobile/withdrawcash/dotixian-t";
	//提现列表
	public static final String PRESENT_RECORD = ADDRESS + "mobile/withdrawcash/tixianlist-t";
	//消耗记录列表
	public static final String RECORDS_CONSUMPTION = ADDRESS+"mobile/withdrawcash/xiaoflist-t";
	//提现详情
	public static final String PRESENT_PARTICULARS = ADDRESS+"mobile/withdrawcash/totixian-t";
	
	//预支付
	public static final String ONLINE_PAYMENT = ADDRESS+"mobile/order/create_order-t";
	//预支付
	public static final String ONLINEPAYMENT = ADDRESS+"mobile/order/create_order-t";
	//预支付店券
	public static final String PAYMENT_STORE = ADDRESS+"mobile/order/dcreate_order-t";
	//预支付店券
	public static final String PAYMENTSTORE = ADDRESS+"mobile/order/dcreate_order-t";
	//我的订单详情
	public static final String VERIFICATIONR = ADDRESS+"mobile/order/toorder-t";
	//我的预定详情
	public static final String DETAILS_WORKS_RESERVE = ADDRESS+"mobile/order/toorder-t";
	public static final String CANCEL_THE_ORDER = ADDRESS+"mobile/order/cancel-t";
	public static final String ORDERLIST = ADDRESS+"mobile/order/orderlist-t";
	public static final String ORDERLISTTK = ADDRESS+"mobile/order/orderstate-t";
	public static final String MECHANIC_PERFORMANCE = ADDRESS+"/mobile/order/yeji-t";
	//验证订单
	public static final String ORDER_YANZHENG = ADDRESST+"/mobile/order/activation-t";
	/**
	 * Built on ADDRESS, unlike ORDER_YANZHENG just above, which uses ADDRESST.
	 */
	public static final String ORDER_YANZHENG_DELECT  = ADDRESS+"mobile/order/delete-t";
	//清除验证订单数据
	public static final String DElETES_data = ADDRESS+"/mobile/order/deleteorderinfo-t";
	//处理一个申请退款
	public static final String APPLY_REFUND = ADDRESS+"mobile/order/toreturnmoney-t";
	//顾客验证订单
	public static final String End_user_authentication_order = ADDRESS+"/mobile/order/activationCustomer-t";
	
	
	public static final String GAO_YANZHI = ADDRESS+"mobile/main/high-t";
	public static final String HAIR_STYLIST = ADDRESS+"mobile/main/hair-t";
	public static final String MANICURE_DIVISION = ADDRESS+"mobile/main/manicure-t";
	public static final String BEAUTICIAN = ADDRESS+"mobile/main/cosmetology-t";

	//校验短信验证码
	public static final String VALIDATION_PASSWORD = ADDRESS+"/mobile/customer/checksms-s";
	//设置提现密码
	public static final String SET_THE_WITHDRAWAL_PASSWORD = ADDRESS+"/mobile/customer/setWithdrawalspwd-t";
	
	/**
	 * Returns "&time=" plus the current epoch milliseconds, e.g. "&time=1000" at 1000 ms, for a
	 * URL that already has a query string. Each call gives a new value, so successive requests
	 * carry different URLs.
	 */
	public  static String time(){
		return "&time="+System.currentTimeMillis();
	}
	/**
	 * Same value with a leading "?", for a URL that has no query string yet.
	 */
	public  static String times(){
		return "?time="+System.currentTimeMillis();
	}
}
