/*
 * Adds a nested Data bean to the base code and message; both classes are plain getters and setters
 * with no logic, so a JSON parser fills them by property name and readers pick the map by dataType
 * themselves.
 */
package com.gs.sdk.net.module.data;

import java.util.Map;

/**
 * The old login form's answer: the user data sits in the map that dataType names.
 */
public class LoginResult extends BaseResult {
    /**
     * Stays null when the answer carried no data, so callers check it before reading the maps.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * The selector between the four maps below; nothing here maps its values to a map, so that
         * choice lies with the reader.
         */
        private int dataType;
        private int userType;
        private int channelId;
        private Map<String, String> gsData;
        private Map<String, String> topData;
        private Map<String, String> anyData;
        private Map<String, String> openData;
        /**
         * Typed as Object, so it keeps whatever shape the parser produced; callers must cast or
         * re-serialize it.
         */
        private Object andExt;

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public int getChannelId() {
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public Map<String, String> getGsData() {
            return gsData;
        }

        public void setGsData(Map<String, String> gsData) {
            this.gsData = gsData;
        }

        public Map<String, String> getTopData() {
            return topData;
        }

        public void setTopData(Map<String, String> topData) {
            this.topData = topData;
        }

        public Map<String, String> getAnyData() {
            return anyData;
        }

        public void setAnyData(Map<String, String> anyData) {
            this.anyData = anyData;
        }

        public Map<String, String> getOpenData() {
            return openData;
        }

        public void setOpenData(Map<String, String> openData) {
            this.openData = openData;
        }

        public Object getAndExt() {
            return andExt;
        }

        public void setAndExt(Object andExt) {
            this.andExt = andExt;
        }
    }
}
