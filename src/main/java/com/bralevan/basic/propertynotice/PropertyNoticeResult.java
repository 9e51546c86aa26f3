/*
 * Holds one page of the notice query: the paginator and the notice rows that
 * PropertyNoticeActivity reads through getPaginator and getItems. Both nested types are plain
 * beans with no-arg constructors and setters. Their fields are filled through those setters or
 * through the all-args constructors.
 */
package com.bralevan.basic.propertynotice;

import java.util.List;

/**
 * 物业公告
 */
public class PropertyNoticeResult {
    /**
     * 分页信息
     */
    private Paginator paginator;
    /**
     * 物业公告列表
     */
    private List<NoticeItem> items;

    public PropertyNoticeResult() {
    }

    /**
     * Stores the given list reference as is, without copying it.
     */
    public PropertyNoticeResult(Paginator paginator, List<NoticeItem> items) {
        this.paginator = paginator;
        this.items = items;
    }

    public Paginator getPaginator() {
        return paginator;
    }

    public void setPaginator(Paginator paginator) {
        this.paginator = paginator;
    }

    /**
     * showList passes this list to the adapter, either replacing or appending to the current rows.
     */
    public List<NoticeItem> getItems() {
        return items;
    }

    public void setItems(List<NoticeItem> items) {
        this.items = items;
    }

    /**
     * 公告内容实体
     */
    public  static class NoticeItem {
        /** 信息id */
        private int id;
        /** 标题 */
        private String title;
        /** 图片 */
        private String image;
        /** 类型 */
        private int type;
        /** 发布时间 */
        private long releaseTime;
        /** 是否置顶 */
        private int isTop;
        /** 是否展示详情 */
        private int isDisplayContent;
        /** 排序模版 */
        private int sortTemplate;

        public NoticeItem() {
        }

        /**
         * All-args constructor whose argument order matches the field order.
         */
        public NoticeItem(int id, String title, String image, int type, long releaseTime, int isTop, int isDisplayContent, int sortTemplate) {
            this.id = id;
            this.title = title;
            this.image = image;
            this.type = type;
            this.releaseTime = releaseTime;
            this.isTop = isTop;
            this.isDisplayContent = isDisplayContent;
            this.sortTemplate = sortTemplate;
        }

        /**
         * Put into the detail page URL as infoId when a row is tapped.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * A path without a host: both the row thumbnail and the detail cover prefix it with the
         * image host.
         */
        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Treated as seconds, because the adapter multiplies it by 1000 before formatting.
         */
        public long getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(long releaseTime) {
            this.releaseTime = releaseTime;
        }

        /**
         * Returns an int flag rather than a boolean, and setTop writes the same field.
         */
        public int isTop() {
            return isTop;
        }

        public void setTop(int top) {
            isTop = top;
        }

        /**
         * Also an int flag, written by setDisplayContent.
         */
        public int isDisplayContent() {
            return isDisplayContent;
        }

        public void setDisplayContent(int displayContent) {
            isDisplayContent = displayContent;
        }

        public int getSortTemplate() {
            return sortTemplate;
        }

        public void setSortTemplate(int sortTemplate) {
            this.sortTemplate = sortTemplate;
        }
    }

    /**
     * Paging counters of the response, of which the activity reads only totalPages.
     */
    public static class Paginator {
        /** 第几页	*/
        private int pageNo;
        /** 每页多少条记录 */
        private int pageLimit;
        /** 总共多少条记录 */
        private int  totalCount;
        /** 总共多少页 */
        private int totalPages;

    public Paginator() {
    }

    /**
     * Arguments in order: current page, page size, total rows and total pages.
     */
    public Paginator(int pageNo, int pageLimit, int totalCount, int totalPages) {
        this.pageNo = pageNo;
        this.pageLimit = pageLimit;
        this.totalCount = totalCount;
        this.totalPages = totalPages;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageLimit() {
        return pageLimit;
    }

    public void setPageLimit(int pageLimit) {
        this.pageLimit = pageLimit;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * After each appended page, the activity compares this with its pageNo to decide whether
     * load-more ends.
     */
    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
}
