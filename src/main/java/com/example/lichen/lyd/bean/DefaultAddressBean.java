/*
 * Holds one default address from the server: result is a single record, not a list, with the same
 * address fields as AddressBean.Address but no status field and no Serializable.
 */
package com.example.lichen.lyd.bean;

/**
 * 默认收货地址，服务器返回的json
 */
public class DefaultAddressBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * id is a String here but an int in AddressBean.Address, so matching the two needs a
         * conversion, such as "7" against 7.
         */
        private String id;
        private String name;
        private String phone;
        private String province;
        private String city;
        private String district;
        private String address;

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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
