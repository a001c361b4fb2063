/*
 * Holds a list of articles, each with a code and a title; both classes implement Serializable.
 */
package com.pritanex.app.bean.response;

import java.io.Serializable;
import java.util.List;

public class ArticleResponse implements Serializable {

    /**
     * 文章列表
     */
    private List<Article> records;

    /**
     * Returns the stored list itself, not a copy, and it stays null unless something fills the
     * field.
     */
    public List<Article> getRecords() {
        return records;
    }

    public static class Article implements Serializable {

        /**
         * 文章编码（User_Agreement、Privacy_olicy、License_Agreement）
         */
        private String code;

        /**
         * 标题（H5 页面按标题加载）
         */
        private String title;

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }
    }
}
