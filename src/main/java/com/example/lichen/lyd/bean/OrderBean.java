/*
 * Holds a server order list on two levels: result is a list of orders, and each order's ordergoods
 * list holds goods lines with name, unit price, count, creation time and statu.
 */
package com.example.lichen.lyd.bean;

import java.util.List;

/**
 * 订单列表，服务器返回的json
 */
public class OrderBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private List<OrdergoodsBean> ordergoods;

        public List<OrdergoodsBean> getOrdergoods() {
            return ordergoods;
        }

        public void setOrdergoods(List<OrdergoodsBean> ordergoods) {
            this.ordergoods = ordergoods;
        }

        public static class OrdergoodsBean {
            private String name;
            /**
             * unitprice and number are both text, so a line total needs both parsed: "3.5" and "4"
             * give 14.0.
             */
            private String unitprice;
            private String number;
            /**
             * createtime keeps the server's string as is; no date parsing happens in this class.
             */
            private String createtime;
            private String statu;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUnitprice() {
                return unitprice;
            }

            public void setUnitprice(String unitprice) {
                this.unitprice = unitprice;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getStatu() {
                return statu;
            }

            public void setStatu(String statu) {
                this.statu = statu;
            }
        }
    }
}
