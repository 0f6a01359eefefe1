/*
 * Callback contract for network results delivered as raw strings and keyed by the interface path.
 * There are two onConnectionError overloads, one with an extra state string, so an implementer
 * must supply all three methods.
 */
package cn.beltara.md.net.base;

public interface NetDataListenner {

    /**
     *
     * @param InterFace 接口地址
     * @param response
     */
    public void onConnectionRecieveData(String InterFace,
                                        String response);

    /**
     *
     * @param InterFace 接口地址
     * @param response
     */
    void onConnectionError(String InterFace, String state,
                                  String response);

    /**
     *
     * @param InterFace 接口地址
     * @param response
     */
    public void onConnectionError(String InterFace,
                                  String response);



}
