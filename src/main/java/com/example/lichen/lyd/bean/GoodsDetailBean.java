/*
 * Holds one goods detail record from the server: result is a single ResultBean with name, price,
 * synopsis, discription and adminid as text, one pic string, a thpic list of picture strings and
 * an int iscoll.
 */
package com.example.lichen.lyd.bean;

import java.util.List;

/**
 * 商品详情，服务器返回的json
 */
public class GoodsDetailBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String name;
        private String price;
        private String synopsis;
        /**
         * The property is named discription, so a mapper that goes by getters and setters fills it
         * only from a key spelled exactly that way.
         */
        private String discription;
        private String adminid;
        private String pic;
        private List<String> thpic;
        /**
         * iscoll is an int among String fields; this class attaches no meaning to its values.
         */
        private int iscoll;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public String getDiscription() {
            return discription;
        }

        public void setDiscription(String discription) {
            this.discription = discription;
        }

        public String getAdminid() {
            return adminid;
        }

        public void setAdminid(String adminid) {
            this.adminid = adminid;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public List<String> getThpic() {
            return thpic;
        }

        public void setThpic(List<String> thpic) {
            this.thpic = thpic;
        }

        public int getIscoll() {
            return iscoll;
        }

        public void setIscoll(int iscoll) {
            this.iscoll = iscoll;
        }
    }
}
