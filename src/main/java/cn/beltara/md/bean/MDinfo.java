/*
 * Holds one flat record of 26 string fields and nothing else: no lists, no nested types and no
 * logic. Each field has one getter and one setter that store and return the value unchanged, so
 * flags, counts, scores, phone numbers and image references all travel as text, and checking or
 * parsing them is the caller's job. Every field is null until its setter runs.
 */
package cn.beltara.md.bean;

public class MDinfo {

    /**
     * The fields are package-private, so other classes in cn.beltara.md.bean can read or write
     * them directly and skip the setters.
     */
    String authenticFlag, hgFlag, companyName, licenseRegNum, chiefName, shType, storeName, storeImgUrl, tjm, sfzzImg,
            sfzfImg, yyzzImg, wsxkImg, contactPhone, distriService, distriRange, upAmount, orderCount, todaySinceCount,
            todayDistriCount, todayShipCount, score, operatingFlag, mdAddress, telephone, mobile;

    /**
     * mobile, telephone and contactPhone are three separate fields; setting one leaves the others
     * untouched, and no format is enforced on any of them.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLicenseRegNum() {
        return licenseRegNum;
    }

    public void setLicenseRegNum(String licenseRegNum) {
        this.licenseRegNum = licenseRegNum;
    }

    public String getChiefName() {
        return chiefName;
    }

    public void setChiefName(String chiefName) {
        this.chiefName = chiefName;
    }

    public String getShType() {
        return shType;
    }

    public void setShType(String shType) {
        this.shType = shType;
    }

    /**
     * The image fields sfzzImg, sfzfImg, yyzzImg and wsxkImg hold strings only; this class does
     * not load or check what they refer to.
     */
    public String getSfzzImg() {
        return sfzzImg;
    }

    public void setSfzzImg(String sfzzImg) {
        this.sfzzImg = sfzzImg;
    }

    public String getSfzfImg() {
        return sfzfImg;
    }

    public void setSfzfImg(String sfzfImg) {
        this.sfzfImg = sfzfImg;
    }

    public String getYyzzImg() {
        return yyzzImg;
    }

    public void setYyzzImg(String yyzzImg) {
        this.yyzzImg = yyzzImg;
    }

    public String getWsxkImg() {
        return wsxkImg;
    }

    public void setWsxkImg(String wsxkImg) {
        this.wsxkImg = wsxkImg;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreImgUrl() {
        return storeImgUrl;
    }

    public void setStoreImgUrl(String storeImgUrl) {
        this.storeImgUrl = storeImgUrl;
    }

    public String getTjm() {
        return tjm;
    }

    public void setTjm(String tjm) {
        this.tjm = tjm;
    }

    /**
     * authenticFlag, hgFlag and operatingFlag are strings rather than booleans, so any text or
     * null is accepted, and callers decide how to read them.
     */
    public String getAuthenticFlag() {
        return authenticFlag;
    }

    public void setAuthenticFlag(String authenticFlag) {
        this.authenticFlag = authenticFlag;
    }

    public String getHgFlag() {
        return hgFlag;
    }

    public void setHgFlag(String hgFlag) {
        this.hgFlag = hgFlag;
    }

    public String getMdAddress() {
        return mdAddress;
    }

    public void setMdAddress(String mdAddress) {
        this.mdAddress = mdAddress;
    }

    /**
     * score is text; comparing two scores as strings orders them by characters, so "9" sorts after
     * "10", and numeric comparison needs parsing first.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getOperatingFlag() {
        return operatingFlag;
    }

    public void setOperatingFlag(String operatingFlag) {
        this.operatingFlag = operatingFlag;
    }

    public String getDistriService() {
        return distriService;
    }

    public void setDistriService(String distriService) {
        this.distriService = distriService;
    }

    public String getDistriRange() {
        return distriRange;
    }

    public void setDistriRange(String distriRange) {
        this.distriRange = distriRange;
    }

    /**
     * upAmount and the count fields below are strings, so arithmetic needs parsing, which throws
     * on null or non-numeric values.
     */
    public String getUpAmount() {
        return upAmount;
    }

    public void setUpAmount(String upAmount) {
        this.upAmount = upAmount;
    }

    /**
     * orderCount and the three today counts are stored independently; nothing here keeps them
     * consistent with one another.
     */
    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getTodaySinceCount() {
        return todaySinceCount;
    }

    public void setTodaySinceCount(String todaySinceCount) {
        this.todaySinceCount = todaySinceCount;
    }

    public String getTodayDistriCount() {
        return todayDistriCount;
    }

    public void setTodayDistriCount(String todayDistriCount) {
        this.todayDistriCount = todayDistriCount;
    }

    public String getTodayShipCount() {
        return todayShipCount;
    }

    public void setTodayShipCount(String todayShipCount) {
        this.todayShipCount = todayShipCount;
    }

}
