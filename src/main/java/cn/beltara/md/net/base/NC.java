/*
 * Central table of server constants: a base address, bare ".action" names, slash-prefixed REST
 * paths and the SharedPreferences file name. Nothing here builds a request. Listeners receive an
 * interface string and compare it with these constants using equals, as GoodsInfoFragment does
 * with getBrand and getBrandbyid. Changing a value therefore also changes which listener branch
 * matches. Two constants that hold the same string cannot be told apart by such a comparison.
 */
package cn.beltara.md.net.base;

public class NC {


	/**
	 * ADDRESS has no trailing slash, while the REST paths further down begin with one, so
	 * concatenating the two gives exactly one separator. The ".action" names have no leading slash
	 * and would need one added if joined the same way.
	 */
	public final static String ADDRESS = "https://api.store.example/store";

    /**
     * This is the only non-final field in the class. It starts as an empty string. Because it is
     * public and static, any code may replace it at run time, and every reader sees the latest
     * assignment.
     */
    public static String DownLoadApkAddress = "";

    /**
     * From here to ZZXG the values are bare ".action" names, ordered by constant name rather than
     * grouped by feature. Some values appear under two different constant names in this block.
     */
    public final static String ADDUSER = "addUser.action";
    public final static String BANKLIST = "bankList.action";
    /**
     * CITY and the REST constant getCity differ only in letter case, which Java treats as distinct
     * identifiers, and they hold unrelated values.
     */
    public final static String CITY = "getCity.action";
    public final static String COUNTRY = "getCountry.action";
    public final static String DDCX = "getOrderSearch.action";
    public final static String DDSDQR = "manualSubmit.action";
    public final static String DDXQ = "getOrderInfo.action";
    public final static String DELYHK = "delBankCard.action";
    /**
     * GETBANK and SETBANK have REST counterparts, getDefaultBank and setDefaultbank, further down.
     * The names are almost the same, but the values are different paths.
     */
    public final static String GETBANK = "getDefaultBank.action";
    public final static String GETIncomeRecord = "getIncomeRecord.action";
    public final static String GYSXQ = "getSupInfo.action";
    public final static String JHXQ = "showJhdetail.action";
    public final static String JYFK = "submitSuggest.action";
    public final static String KCSC = "updBatchStock.action";
    public final static String LJQ = "getMinusSpList.action";
    public final static String LJQXG = "setMinusSp.action";
    public final static String MDGLXXXX = "updateMd.action";
    public final static String MDSZXG = "updateMdConf.action";
    public final static String MDinfo = "getMdInfo.action";
    public final static String MESSAGE = "sendMobileCode.action";
    /**
     * MSG and YDXX both hold "updateMsgZt.action", and MSGLIST and XXLB both hold
     * "getMsgList.action". A listener that compares its interface string with equals matches
     * either name of a pair.
     */
    public final static String MSG = "updateMsgZt.action";
    public final static String MSGLIST = "getMsgList.action";
    public final static String MsgNum = "getMsgCount.action";
    public final static String PROVICE = "getProvice.action";
    public final static String QXXX = "uploadqx.action";
    public final static String REGISTER = "registeUser.action";
    public final static String SCGYS = "delSupById.action";
    public final static String SETBANK = "setDefaultBank.action";
    public final static String SMQR = "scanSubmit.action";
    public final static String SPJH = "addStoreByPid.action";
    public final static String SPLB = "getsPlist.action";
    public final static String SPSQ = "applySpsq.action";
    /**
     * SPXQ and TJSP hold the same string, so the same pairing applies to them.
     */
    public final static String SPXQ = "showProductInfo.action";
    public final static String SPZT = "updateSpZt.action";
    public final static String SQLB = "getSpSqList.action";
    public final static String SQSC = "updBatchSpZt.action";
    public final static String SQTX = "getJxsSrtxsq.action";
    public final static String SRMX = "getSjkSrmxInfo.action";
    public final static String SRXS = "showSrdetail.action";
    public final static String TJGYS = "addSupplier.action";
    public final static String TJSP = "showProductInfo.action";
    public final static String TJTHK = "addBankCard.action";
    public final static String TXMX = "getSjkYtxInfo.action";
    public final static String USERLIST = "getUserList.action";
    public final static String WDGYS = "getMySupList.action";
    public final static String WDKC = "getMyStockList.action";
    public final static String WDPP = "getMyPpList.action";
    public final static String WDPPSP = "getMyPpSpList.action";
    public final static String XGMM = "updateMdPassword.action";
    public final static String XXLB = "getMsgList.action";
    public final static String XZGYS = "getSupList.action";
    public final static String YDXX = "updateMsgZt.action";
    public final static String YHKCX = "showBankCard.action";
    public final static String ZZXG = "uploadDocument.action";



	//登陆
	public final static String LOGIN = "/store/login";

    /**
     * From here on every value is a slash-prefixed REST path, and LOGIN above belongs to the same
     * group.
     */
    public final static String getVersion = "/app/version/check";

    public final static String regist = "/store/register";
    public final static String getdealerspecial = "/goods/dealer/special";
    public final static String gethositorydata = "/goods/dealer/oldspecial";

    public final static String getorder = "/order";

    public final static String getorderdetail = "/order/info";

    public final static String getqcode_order = "/order/qrcode";
    public final static String getquickcode = "/store/logincode";

    /**
     * This path, getUpdatepasswordcode, addoperator_smscode and getOrdersmscode all sit under
     * "/smsauth" but are separate values, not interchangeable ones.
     */
    public final static String getSmsCode = "/smsauth/register";

    public final static String regist2 = "/store/info/complete";
    public final static String quicklogin = "/store/quicklogin";

    public final static String dealerspecialinfo = "/goods/dealer/specialinfo";
    public final static String updaterecepit = "/store/receipt/update";
    public final static String updaterange = "/store/update/deliverranges";

    //获取商家信息
    public final static String getShopAdmin = "/store/operator/admin";
    public final static String getShopinfo = "/store/info";
    public final static String getArea = "/store/area/list";

    public final static String getCity = "/store/city/list";
    public final static String getProvince = "/store/province/list";

    public final static String update = "/store/info/update";


    //修改密码和修改手机
    public final static String getUpdatepasswordcode = "/smsauth/findpwd";
    public final static String updatepassword = "/store/loginpwd/reset";


    // 更改送货方式
    public final static String updatedeliver = "/store/deliver/change";
    public final static String updatestate = "/store/status/change";

    //二维码
    public final static String getqcode_store = "/store/qrcode/";


    // 获取扫码信息
    public final static String getScaninfo = "/order/result";

    //其他操作员信息
    public final static String getoperator = "/store/operator/list";

    /**
     * addoperator and lockoperator sit directly under "/store", while getoperator and
     * deleteoperator sit under "/store/operator", so these four operator paths do not share one
     * prefix.
     */
    public final static String addoperator = "/store/addoperator";

    public final static String deleteoperator = "/store/operator/del";

    public final static String lockoperator = "/store/lockoperator";
    public final static String addoperator_smscode = "/smsauth/addoperator";
    /**
     * getsomegoods and getAllgoods further down hold the same path, so an equals check cannot tell
     * which one was used.
     */
    public final static String getsomegoods = "/goods/dealer/goods";

    // 消息信息
    public final static String newslist = "/store/msg/list";

    public final static String msgread = "/store/msg/read";

    // 银行卡信息
    public final static String getDefaultBank = "/store/bank/default";

    public final static String getBanklist = "/store/bank/list";
    public final static String deletebank = "/store/bank/del";
    public final static String setDefaultbank = "/store/bank/setdefault";


    //(仓库)中间商品
    public final static String goodbrand = "/goods/query/salsebrand";

    /**
     * goodsconfirm ("/order/confirmnew") and orderok ("/order/confirm") are different paths,
     * although one is a prefix of the other.
     */
    public final static String goodsconfirm = "/order/confirmnew";

    //敬酒分类
    public final static String getBrand = "/goods/category/all";

    //敬酒详情
    public final static String getBrandbyid = "/goods/category";

    //商品详情
    public final static String goodsdetail = "/goods/info";

    //分销商信息
    public final static String getDealer = "/goods/dealerinfo";

    //确定订单信息
    public final static String orderok = "/order/confirm";

    //送货范围
    public final static String updatedeliverys = "/store/update/deliverys";

    //专供商品
    public final static String specialgoods = "/goods/query/specialgoods";

    //手动收货
    public final static String takegoods = "/order/determined";

//    分销商亩生品牌
public final static String getgoodsbrand = "/goods/dealer/goodsbrand";
    //确定收货验证
    public final static String getOrdersmscode = "/smsauth/confirmorder";
    //快递公司列表
    public final static String getcompany = "/order/express/company";

    public final static String deldealer = "/goods/dealer/del";

    //添加品牌
    public final static String adddealer = "/goods/dealer/add";
    //所有品牌
    public final static String alldealer = "/goods/alldealer";

    //注册所有品牌
    public final static String regalldealer = "/goods/regalldealer";

    //所有商品
    public final static String allgoods = "/goods/query/salsegoods";

    public final static String addgoods = "/goods/add";

    //注册添加商品
    public final static String addstoregoods = "/goods/apply";

    //审核中的商品
    public final static String appleygoods = "/goods/apply/list";

    //商品上架
    public final static String updateSolestate = "/goods/store/sale";

    //专供商品
    public final static String addspecialgoods = "/goods/add/specialgoods";

    //条形码
    public final static String barcode = "/goods/barcode";

    //添加库存
    public final static String addNum = "/goods/add/stock";

    //添加库存
    public final static String addgoodsstock = "/goods/againadd/stock";

    /**
     * goodsstock, addNum and addgoodsstock are three different stock paths. addNum and
     * addgoodsstock carry the same Chinese comment but distinct values.
     */
    public final static String goodsstock = "/goods/stock";
    //订单修改详情
    public final static String orderupdatnum = "/order/realamount/update";

    //商品规格
    public final static String getgoodsstand = "/goods/stand";

    //商品加入购物车
    public final static String updategoods = "/cart/add";

    //修改提成
    public final static String setsubamount = "/goods/set/subamount";

    //分销商的商品
    public final static String getAllgoods = "/goods/dealer/goods";

    //分销商品熟悉
    public final static String getdealerimg = "/goods/dealerimg";

    //修改运费
    public final static String deliveramount = "/store/update/deliveramount";

    //修改发货方式
    public final static String updatedelivertype = "/order/set/express";

    //获取分销商列表
    public final static String mydealer = "/goods/dealer";

    //分销商商品列表
    public final static String soldlist = "/goods/storesale/goods";

    /**
     * The "/income" constants (this one, getgoodcount, getIncomeinfo, getIncome,
     * withdrawals_detailed and applyfor) share one prefix, and getIncomeinfo is the bare prefix
     * itself.
     */
    public final static String getGoodsDetail = "/income/goods/detailed";

    public final static String getgoodcount = "/income/goods/count";

    public final static String sitegoods = "/goods/site/category";

    public final static String sitesearch = "/goods/search";


    public final static String feedback = "/store/feedback";
    public final static String getIncomeinfo = "/income";
    public final static String getIncome = "/income/detailed";

    public final static String share = "/app/share";

    public final static String withdrawals_detailed = "/income/withdrawals/detailed";

    public final static String applyfor = "/income/withdrawals/apply";

    /**
     * pic is the only full http address among these paths. It already names its own host, so
     * putting ADDRESS in front of it would not form a usable address. It ends in a slash, so any
     * value appended to it becomes a new path segment.
     */
    public final static String pic = "http://203.0.113.10/rest/app/share/";

    public final static String querydeliverys = "/store/query/deliverys";
    public final static String queryexpress = "/order/query/express";



    public final static String addbank = "/store/bank/add";
    public final static String selectbank = "/store/bindbanks";
    /**
     * uploadfile2 and updatephoto hold the same path, while uploadfile1 points elsewhere.
     */
    public final static String  uploadfile1 = "/store/auth/complete";
    public final static String  uploadfile2 = "/store/headimage/update";


    public final static String updatephoto = "/store/headimage/update";

    public final static String sendOrder   = "/order/create/order";

    /**
     * 本地存放SharedPreferences的xml文件的名字
     */
	public final static String SHAREDPREFERENCES_NAME = "sjk_one";

}
