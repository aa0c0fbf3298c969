/*
 * Holds the string constants the app uses for server endpoints and a few fixed values. Every URL_
 * field except URL_EXAMINE_UPDATE and URL_QRCODE_HEAD is SERVER_ADDRESS plus a relative path, and
 * SERVER_ADDRESS is read from the system property paireceipt.server with a built-in fallback.
 * Because these reads and concatenations happen once during class initialization, a property must
 * be set before anything first touches Constants; setting it later has no effect.
 * URL_HTML_TEXT_FIND_ONE and URL_FIND_AGREEMENT resolve to the same path.
 */
package com.briralin.paireceipt.utils;

/**
 * The property-based fields are not compile-time constants, so other classes read them from this
 * class at run time; the plain literal fields are compile-time constants and are copied into the
 * classes that use them.
 */
public class Constants {

    /**
     * As a literal constant, a changed value reaches other classes only once they are recompiled
     * too; it is not combined with SERVER_ADDRESS.
     */
    public final static String US_NAME = "usName";
    //服务器地址，可由系统属性 paireceipt.server 指定
    public final static String SERVER_ADDRESS = System.getProperty("paireceipt.server", "https://api.receipt.example//");
    //根据id获取用户信息
    public final static String URL_GET_USER_BY_ID = SERVER_ADDRESS + "api/open/common/findUser/";
    //登录
    public final static String URL_LOGIN = SERVER_ADDRESS + "api/open/common/login";
    //根据手机号和类型发送短信验证码
    public final static String URL_POST_VERFICATION_CODE = SERVER_ADDRESS + "api/open/common/postVerficationCode";
    //注册
    public final static String URL_REGISTER = SERVER_ADDRESS + "api/open/common/register";
    //门店详情
    public final static String URL_SHOP_FIND_BY_ID = SERVER_ADDRESS + "api/open/shop/findById";
    //首页中的菜单
    public final static String URL_FIND_INDEX_MENU = SERVER_ADDRESS + "api/open/data/findIndexMenu";
    //线上小票分页
    public final static String URL_TICKET_FIND_PAGE = SERVER_ADDRESS + "api/app/ticket/findPage";
    //新增文都店铺 或 更新尚未审批的文都申请
    public final static String URL_ADD_OR_UPDATE_BUSINESS_APPLY = SERVER_ADDRESS + "api/app/businessApply/addOrUpdateBusinessApply";
    //代理商佣金分页
    public final static String URL_COMMISSION_FIND_PAGE = SERVER_ADDRESS + "api/app/commission/findPage";
    //查询广告条
    public final static String URL_BANNER_FIND_BY_ALL = SERVER_ADDRESS + "api/open/banner/findByAll";
    //获取所有省数据
    public final static String URL_FIND_PROVINCE = SERVER_ADDRESS + "api/open/data/findProvince";
    //获取某省的所有地级市数据
    public final static String URL_FIND_CITY = SERVER_ADDRESS + "api/open/data/findCity";
    //获取某市的所有市、县、区数据
    public final static String URL_FIND_DISTRICT = SERVER_ADDRESS + "api/open/data/findDistrict";
    //申诉消息分页
    public final static String URL_MESSAGE_FIND_PAGE = SERVER_ADDRESS + "api/open/message/findPage";
    //根据条件查询指定活动排序
    public final static String URL_FIND_MAIN_BUSSINESS = SERVER_ADDRESS + "api/open/data/findMainBussiness";
    //商圈查询门店
    public final static String URL_SHOP_FIND_PAGE = SERVER_ADDRESS + "api/open/shop/findPage";
    //根据id查询文本信息
    public final static String URL_HTML_TEXT_FIND_ONE = SERVER_ADDRESS + "api/open/htmlText/findOne";
    //查询联系我们
    public final static String URL_CONTACT_FIND_ALL = SERVER_ADDRESS + "api/open/contact/findAll";
    //收藏门店
    public final static String URL_COLLECT_ADD_OR_DEL_SHOP = SERVER_ADDRESS + "api/app/collect/addOrDelShop";
    //查询收藏店铺列表
    public final static String URL_COLLECT_FIND_SHOP = SERVER_ADDRESS + "api/app/collect/findShop";
    //意见反馈  个人中心
    public final static String URL_COMPLAINT_ADD = SERVER_ADDRESS + "api/app/complaint/add";
    //意见反馈分页  个人中心
    public final static String URL_COMPLAINT_FIND_PAGE = SERVER_ADDRESS + "api/app/complaint/findPage";
    //查询门店基本信息
    public final static String URL_SHOP_TICKET_FIND_BY_ID = SERVER_ADDRESS + "api/shop/ticket/findById";
    //用户根据单码审核线上小票
    public final static String URL_TICKET_AUDITING = SERVER_ADDRESS + "api/app/ticket/auditing";
    //获取上传图片路径
    public final static String URL_UPLOAD_IMG = SERVER_ADDRESS + "api/open/common/uploadImageTemp";
    //查询当前用户门店信息
    public final static String URL_FIND_CUR_SHOP = SERVER_ADDRESS + "api/shop/ssShop/findCurShop";
    //结算面板
    public final static String URL_COUNT_USER_PAGE = SERVER_ADDRESS + "api/app/count/userPage";
    //随机获取小程序码
    public final static String URL_MINAPP_CODE = SERVER_ADDRESS + "api/app/userMember/minappCode";
    //下线会员列表分页
    public final static String URL_USER_MEMBER_FIND_MEMBER = SERVER_ADDRESS + "api/app/userMember/findMember";
    //上级邀请人信息 根据js值: 0 和 1，入参只有js
    public final static String URL_USER_MEMBER_FIND_BY_USER = SERVER_ADDRESS + "api/app/userMember/findByUser";
    //用户信息
    public final static String URL_USER_FIND_MY = SERVER_ADDRESS + "api/app/user/findMy";
    //修改密码
    public final static String URL_SET_PASSWORD = SERVER_ADDRESS + "api/app/user/setPassword";
    //用户核销新增/更新
    public final static String URL_USER_VER_ADD = SERVER_ADDRESS + "api/app/userVer/add";
    //获取最新红包
    public final static String URL_USER_RED_PACKET_FIND_NEW = SERVER_ADDRESS + "api/app/userRedPacket/findNew";
    //更新用户信息
    public final static String URL_USER_UPDATE = SERVER_ADDRESS + "api/app/user/update";
    //红包分页
    public final static String URL_USER_RED_PACKET_FIND_PAGE = SERVER_ADDRESS + "api/app/userRedPacket/findPage";
    //收款红包
    public final static String URL_USER_RED_PACKET_RECEIVE = SERVER_ADDRESS + "api/app/userRedPacket/receive";
    //红包分页通知  个人中心
    public final static String URL_USER_RED_PACKET_PACKET_NOTIFY = SERVER_ADDRESS + "api/app/userRedPacket/packetNotify";
    //红包分页通知详情  个人中心
    public final static String URL_USER_RED_PACKET_PACKET_PAGE = SERVER_ADDRESS + "api/app/userRedPacket/packetPage";
    //更新红包通知
    public final static String URL_USER_RED_PACKET_UPDATE_NOTIFY = SERVER_ADDRESS + "api/app/userRedPacket/updateNotify";
    //使用红包
    public final static String URL_USER_RED_PACKET_USE = SERVER_ADDRESS + "api/app/userRedPacket/use";
    //返现总额  扫码购支付页
    public final static String URL_WALLET_TOTAL_BACK = SERVER_ADDRESS + "api/open/wallet/totalBack";
    //忘记密码
    public final static String URL_FORGOT_PASSWORD = SERVER_ADDRESS + "api/open/common/forgotPassword";
    //根据id查询文本信息
    public final static String URL_FIND_AGREEMENT = SERVER_ADDRESS + "api/open/htmlText/findOne";
    //验证短信码
    public final static String URL_SEND_VERIFICATION_FOR_FORGOT_PASSWORD = SERVER_ADDRESS + "api/open/common/sendVerificationForForgotPassword";
    //查询单个人升级的规则 根据js值好判断，js只有0和1 两个值
    public final static String URL_FINDJS = SERVER_ADDRESS + "api/app/userMember/findjs";
    //商户前置审批
    public final static String URL_SHOP_VER = SERVER_ADDRESS + "api/app/ssShop/verShop";
    //查询核销店铺
    public final static String URL_FIND_VER_SHOP = SERVER_ADDRESS + "api/app/ssShop/findVerShop";

    /**
     * A full URL of its own, not derived from SERVER_ADDRESS, so setting paireceipt.server does
     * not move it; paireceipt.update_url overrides it instead. URL_QRCODE_HEAD below works the
     * same way with paireceipt.qrcode_head and ends in an empty parentId= parameter, ready for a
     * value to be appended.
     */
    public final static String URL_EXAMINE_UPDATE = System.getProperty("paireceipt.update_url", "https://project.platform.example:8081/app/project/info/examineUpdate");

    //二维码头部用于认证小程序用户归属
    public final static String URL_QRCODE_HEAD = System.getProperty("paireceipt.qrcode_head", "http://www.receipt.example/?parentId=");

    /**
     * UPDATE_APPID and DISTANCE are fixed literals with no property override. DISTANCE is in
     * meters per its comment and kept as a string; passed to OtherUtils.formatKm it gives 9000000
     * / 1000 = 9000, not below 1, so it is rounded to one decimal and shown as "9000.0km".
     */
    public final static String UPDATE_APPID = "YOUR_UPDATE_APPID";

    /**
     * 单位：米
     */
    public final static String DISTANCE = "9000000";

}
