/*
 * Holds a server address list: result is a list of Address records with contact name, phone,
 * province, city, district, street address and an int status.
 */
package com.example.lichen.lyd.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地址列表，服务器返回的json
 */
public class AddressBean {
    /**
     * result is a public field with no accessors, so code reads and replaces the list directly.
     */
    public ArrayList<Address> result;

    /**
     * Serializable lets a whole Address travel as an Intent or Bundle extra between screens.
     */
    public static class Address extends SelectedBean implements Serializable {
        private int id;
        private String name;
        private String phone;
        /**
         * province, city and district use the same three names that ChooseCityActivity writes as
         * keys into the SP preferences.
         */
        private String province;
        private String city;
        private String district;
        private String address;
        /**
         * status is a bare int; this class attaches no meaning to its values.
         */
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
