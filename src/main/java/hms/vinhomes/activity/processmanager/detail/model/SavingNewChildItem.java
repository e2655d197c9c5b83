/*
 * Mutable holder for one child entry of a three-level structure in which SavingNewItem holds
 * SavingNewSubItem lists and each sub item holds lists of these. It carries an id, a name, a note,
 * four int state values, a boxed type and a history list of strings, each of which can be read and
 * replaced through its getter and setter. The second constructor fills in defaults for type and
 * history, then passes every value to the first constructor, which stores them.
 */
package hms.vinhomes.activity.processmanager.detail.model;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SavingNewChildItem {

    /**
     * draftState, preState, serverState and state are four separate ints; nothing in this class
     * checks them, compares them or keeps them in step.
     */
    private int draftState;
    /**
     * The history list is kept by reference, so later changes made through any other holder of the
     * same list show up here.
     */
    private ArrayList<String> history;
    private String id;
    private String name;
    private String note;
    private int preState;
    private int serverState;
    private int state;
    /**
     * Boxed so it can be null when the first constructor is given null; only the defaulting
     * constructor turns an absent value into 0.
     */
    private Integer type;

    /**
     * Stores each argument exactly as given, with no null or range checks.
     */
    public SavingNewChildItem(String id, String name, int state, String note, int draftState, int preState, int serverState, Integer type, ArrayList<String> history) {
        this.id = id;
        this.name = name;
        this.state = state;
        this.note = note;
        this.draftState = draftState;
        this.preState = preState;
        this.serverState = serverState;
        this.type = type;
        this.history = history;
    }

    // Uses 0 for type and null for history when their bits are set in defaultsMask.
    public SavingNewChildItem(String id, String name, int state, String note, int draftState, int preState, int serverState, Integer type, ArrayList history, int defaultsMask, DefaultConstructorMarker marker) {
        // Only bits 128 and 256 of the mask are read: a mask of 384 replaces both type and
        // history, while a mask of 128 sets type to 0 and keeps the history that was passed in.
        this(id, name, state, note, draftState, preState, serverState, (defaultsMask & 128) != 0 ? Integer.valueOf(0) : type, (defaultsMask & 256) != 0 ? null : history);
    }

    public final int getDraftState() {
        return this.draftState;
    }

    public final ArrayList<String> getHistory() {
        return this.history;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNote() {
        return this.note;
    }

    public final int getPreState() {
        return this.preState;
    }

    public final int getServerState() {
        return this.serverState;
    }

    public final int getState() {
        return this.state;
    }

    public final Integer getType() {
        return this.type;
    }

    public final void setDraftState(int draftState) {
        this.draftState = draftState;
    }

    public final void setHistory(ArrayList<String> history) {
        this.history = history;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setPreState(int preState) {
        this.preState = preState;
    }

    public final void setServerState(int serverState) {
        this.serverState = serverState;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setType(Integer type) {
        this.type = type;
    }
}
