/*
 * One page of work items with its page index, page count and total item count, filled and read
 * through setters and getters. totalCount has a setter but no getter in this class, and nothing
 * here carries a Gson annotation.
 */
package hms.vinhomes.workitem.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class WorkItemPage implements Serializable {

    private int totalCount;
    /**
     * Starts as an empty list so that an unfilled page is non-null; setWorkItemList replaces it by
     * reference.
     */
    private ArrayList<WorkItem> workItemList = new ArrayList<>();
    private int totalPage;

    private int pageIndex;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setWorkItemList(ArrayList<WorkItem> workItemList) {
        this.workItemList = workItemList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<WorkItem> getWorkItemList() {
        return workItemList;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

}
