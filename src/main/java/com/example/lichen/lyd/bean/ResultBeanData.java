/*
 * Models the home page JSON that FirstFragment parses with fastjson into one result object with
 * four lists: pic, navigation (shown by ChannelAdapter), homegoods (shown by NewsAdapter) and
 * list, each with its own nested entry class.
 */
package com.example.lichen.lyd.bean;

import java.util.List;

/**
 * 首页数据，服务器返回的json
 */
public class ResultBeanData {
    /**
     * fastjson fills these private fields through the setters, matching each JSON key to a
     * property name, so renaming a setter leaves its field null after parsing.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * FirstFragment passes this whole object to FirstFragmentAdapter, so any of the four lists may
     * be read from there.
     */
    public static class ResultBean {
        private List<PicBean> pic;
        private List<NavigationBean> navigation;
        private List<HomegoodsBean> homegoods;
        private List<ListBean> list;

        public List<PicBean> getPic() {
            return pic;
        }

        public void setPic(List<PicBean> pic) {
            this.pic = pic;
        }

        public List<NavigationBean> getNavigation() {
            return navigation;
        }

        public void setNavigation(List<NavigationBean> navigation) {
            this.navigation = navigation;
        }

        public List<HomegoodsBean> getHomegoods() {
            return homegoods;
        }

        public void setHomegoods(List<HomegoodsBean> homegoods) {
            this.homegoods = homegoods;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * type is text, so a check for a given type compares strings, as in "2".equals(type), not
         * a number; goodsid and url travel with each picture.
         */
        public static class PicBean {
            private String pic;
            private String type;
            private String goodsid;
            private String url;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getGoodsid() {
                return goodsid;
            }

            public void setGoodsid(String goodsid) {
                this.goodsid = goodsid;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * ChannelAdapter shows name and loads pic with Glide; html is carried with the entry but
         * not read by the adapters here.
         */
        public static class NavigationBean {
            private String name;
            private String pic;
            private String html;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getHtml() {
                return html;
            }

            public void setHtml(String html) {
                this.html = html;
            }
        }

        /**
         * NewsAdapter shows name and loads pic; goodsid is carried with the entry.
         */
        public static class HomegoodsBean {
            private String goodsid;
            private String name;
            private String pic;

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

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }

        /**
         * Same fields as GoodsBean.ResultBean except that the pictures sit under thpic rather than
         * pic, so JSON shaped for one does not fill the other's picture list.
         */
        public static class ListBean {
            private String id;
            private String name;
            private String synopsis;
            private String collectionnumber;
            private String price;
            private List<String> thpic;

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

            public List<String> getThpic() {
                return thpic;
            }

            public void setThpic(List<String> thpic) {
                this.thpic = thpic;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
