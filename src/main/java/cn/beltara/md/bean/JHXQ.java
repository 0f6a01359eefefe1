/*
 * Holds a list of JHXQITEM entries with two summary strings, spzjcount and spzjmoney; every entry
 * carries seven strings, and all accessors pass values through unchanged.
 */
package cn.beltara.md.bean;

import java.util.ArrayList;
import java.util.List;

public class JHXQ {

    /**
     * The two summary strings are set separately from jhList; nothing here recomputes them when
     * entries are added or removed, so they can disagree with the list.
     */
    String spzjcount, spzjmoney;
    /**
     * Starts as an empty ArrayList; setJhList keeps the passed reference, null included.
     */
    List<JHXQITEM> jhList = new ArrayList<JHXQITEM>();

    public String getSpzjcount() {
        return spzjcount;
    }

    public void setSpzjcount(String spzjcount) {
        this.spzjcount = spzjcount;
    }

    public String getSpzjmoney() {
        return spzjmoney;
    }

    public void setSpzjmoney(String spzjmoney) {
        this.spzjmoney = spzjmoney;
    }

    public List<JHXQITEM> getJhList() {
        return jhList;
    }

    public void setJhList(List<JHXQITEM> jhList) {
        this.jhList = jhList;
    }

    public static class JHXQITEM {

        /**
         * spmoney, spjhj and spjhsl are text, so numeric work on them needs parsing, which throws
         * on null or non-numeric content.
         */
        String spmoney, pid, title, spjhj, spjhsl, spbt, spjhdate;

        public String getSpmoney() {
            return spmoney;
        }

        public void setSpmoney(String spmoney) {
            this.spmoney = spmoney;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSpjhj() {
            return spjhj;
        }

        public void setSpjhj(String spjhj) {
            this.spjhj = spjhj;
        }

        public String getSpjhsl() {
            return spjhsl;
        }

        public void setSpjhsl(String spjhsl) {
            this.spjhsl = spjhsl;
        }

        public String getSpbt() {
            return spbt;
        }

        public void setSpbt(String spbt) {
            this.spbt = spbt;
        }

        public String getSpjhdate() {
            return spjhdate;
        }

        public void setSpjhdate(String spjhdate) {
            this.spjhdate = spjhdate;
        }

    }
}
