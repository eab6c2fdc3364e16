/*
 * Holds a server goods list: result holds ResultBean entries with id, name, synopsis, collection
 * count, price and a list of picture strings.
 */
package com.example.lichen.lyd.bean;

import java.util.List;

/**
 * 商品列表，服务器返回的json
 */
public class GoodsBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String id;
        private String name;
        private String synopsis;
        /**
         * collectionnumber and price arrive as text, so counting or sorting by them needs them
         * parsed first, or "10" sorts before "9".
         */
        private String collectionnumber;
        private String price;
        /**
         * pic is a list here, while GoodsDetailBean has one pic string plus a separate thpic list.
         */
        private List<String> pic;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public String getCollectionnumber() {
            return collectionnumber;
        }

        public void setCollectionnumber(String collectionnumber) {
            this.collectionnumber = collectionnumber;
        }

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
