/*
 * One page of work-item histories together with the total page count; it has no Gson annotations
 * and offers setters to fill it.
 */
package hms.vinhomes.workitem.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class HistoryPage implements Serializable {
    /**
     * Starts as an empty list, so an unfilled page returns an empty list; setHistoriesList
     * replaces it by reference, including with null.
     */
    private ArrayList<WorkItemHistory> historiesList = new ArrayList<>();
    private int totalPage;

    public ArrayList<WorkItemHistory> getHistoriesList() {
        return historiesList;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setHistoriesList(ArrayList<WorkItemHistory> historiesList) {
        this.historiesList = historiesList;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
