/*
 * Holds a server cart list: result is a list of ResultBean lines, each with ids, name, spec,
 * price, an int count, a picture and a selection flag.
 */
package com.example.lichen.lyd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车列表，服务器返回的json
 */
public class CarBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Serializable lets a cart line be passed between screens as an Intent extra.
     */
    public static class ResultBean implements Serializable {
        private String id;
        private String goodsid;
        private String name;
        private String spec;
        /**
         * price is text while number is an int, so a line total needs the price parsed first:
         * "12.5" with number 2 gives 25.0.
         */
        private String price;
        private int number;
        private String pic;
        /**
         * isselected is a String, not a boolean, so any test of it must compare text.
         */
        private String isselected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getIsselected() {
            return isselected;
        }

        public void setIsselected(String isselected) {
            this.isselected = isselected;
        }
    }
}
