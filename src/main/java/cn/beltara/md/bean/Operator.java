/*
 * Holds a login phone and status string behind plain accessors, and exposes a public slideView
 * field that callers read and assign directly without any accessor.
 */
package cn.beltara.md.bean;

import com.beltara.md.view.SlideView;

public class Operator {
    private String login_phone;
    private String status;
    private static final long serialVersionUID = 8147390920281290948L;
    public SlideView slideView;

    public String getLogin_phone() {
        return login_phone;
    }

    public void setLogin_phone(String login_phone) {
        this.login_phone = login_phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
