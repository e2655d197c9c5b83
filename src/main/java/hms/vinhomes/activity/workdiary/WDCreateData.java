/*
 * Holds the in-progress state of one work diary being created or edited in a single shared
 * instance: selected calendar entries, weather entries, construction diary entries, vendor ids, a
 * status, the chosen project and construction items, the diary id, and ids queued for removal.
 * Callers get the instance through getInstance. They change lists in place through the getters or
 * replace their contents through the setters, then reset with one of three clear methods that
 * differ in what they keep. Only creation of the instance takes a lock.
 */
package hms.vinhomes.activity.workdiary;

import app.model.response.item.NamedItem;
import app.model.diary.ConstructionDiary;
import app.model.diary.WeatherEntry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public final class WDCreateData {

	/**
	 * Volatile so that a thread reading it outside the lock in Companion.getInstance sees a fully
	 * built object once the reference is set.
	 */
	private static volatile WDCreateData INSTANCE;
	/**
	 * The one Companion object also serves as the lock for creating the instance.
	 */
	public static final Companion Companion = new Companion();

	public static final WDCreateData getInstance() {
		return WDCreateData.Companion.getInstance();
	}

	/**
	 * The getters return these lists themselves, not copies, so a caller's edits change the shared
	 * state directly.
	 */
	private ArrayList<String> selectedCalendarList = new ArrayList<>();
	private ArrayList<WeatherEntry> weatherList = new ArrayList<>();
	private ArrayList<ConstructionDiary> humanWithMachineList = new ArrayList<>();
	private Integer statusWorkDiary;

	private NamedItem autoSuggestProject;
	private NamedItem autoSuggestConstruction;

	private String workDiaryId;

	private ArrayList<String> selectedVendorIdList = new ArrayList<>();

	/**
	 * Final, so a reference got from getRemoveWeatherIds stays the held list across clears and
	 * setter calls.
	 */
	@NotNull
	private final ArrayList<String> removeWeatherIds = new ArrayList<>();
	@NotNull
	private final ArrayList<String> removeHumanWithMachineIds = new ArrayList<>();

	public final void addHumanWithMachine(ConstructionDiary humanWithMachine) {
		// A null entry is dropped silently, so the list never gets a null from here.
		if (humanWithMachine != null) {
			this.humanWithMachineList.add(humanWithMachine);
		}
	}

	public final void clearAll() {
		this.autoSuggestProject = null;
		this.autoSuggestConstruction = null;
		this.selectedCalendarList.clear();
		this.weatherList.clear();
		this.humanWithMachineList.clear();
		this.selectedVendorIdList.clear();
		this.statusWorkDiary = null;
		this.workDiaryId = null;
		this.removeWeatherIds.clear();
		this.removeHumanWithMachineIds.clear();
	}

	/**
	 * Resets everything clearAll does except workDiaryId, so the same diary can be filled in
	 * again.
	 */
	public final void clearExceptWordDiaryId() {
		this.autoSuggestProject = null;
		this.autoSuggestConstruction = null;
		this.selectedCalendarList.clear();
		this.weatherList.clear();
		this.humanWithMachineList.clear();
		this.selectedVendorIdList.clear();
		this.statusWorkDiary = null;
		this.removeWeatherIds.clear();
		this.removeHumanWithMachineIds.clear();
	}

	/**
	 * Also keeps autoSuggestProject, so only the construction choice and the lists reset under the
	 * same diary and project.
	 */
	public final void clearExceptWordDiaryIdAndProject() {
		this.autoSuggestConstruction = null;
		this.selectedCalendarList.clear();
		this.weatherList.clear();
		this.humanWithMachineList.clear();
		this.selectedVendorIdList.clear();
		this.statusWorkDiary = null;
		this.removeWeatherIds.clear();
		this.removeHumanWithMachineIds.clear();
	}

	@Nullable
	public final NamedItem getAutoSuggestConstruction() {
		return this.autoSuggestConstruction;
	}

	@Nullable
	public final NamedItem getAutoSuggestProject() {
		return this.autoSuggestProject;
	}

	@Nullable
	public final ConstructionDiary getHumanWithMachineByPosition(int position) {
		// Valid positions run from 0 to size minus 1. With 3 entries, 0 to 2 return an entry and 3
		// returns null. With an empty list the upper bound is -1, so every position returns null.
		return position < 0 || position > humanWithMachineList.size() - 1
				? null
				: humanWithMachineList.get(position);
	}

	public final ArrayList<ConstructionDiary> getHumanWithMachineList() {
		return this.humanWithMachineList;
	}

	@NotNull
	public final ArrayList<String> getRemoveHumanWithMachineIds() {
		return this.removeHumanWithMachineIds;
	}

	@NotNull
	public final ArrayList<String> getRemoveWeatherIds() {
		return this.removeWeatherIds;
	}

	@NotNull
	public final ArrayList<String> getSelectedCalendarList() {
		return this.selectedCalendarList;
	}

	public final ArrayList<String> getSelectedVendorIdList() {
		return selectedVendorIdList;
	}

	public final Integer getStatusWorkDiary() {
		return this.statusWorkDiary;
	}

	@NotNull
	public final ArrayList<WeatherEntry> getWeatherList() {
		return this.weatherList;
	}

	public final String getWorkDiaryId() {
		return this.workDiaryId;
	}

	@Nullable
	public final ConstructionDiary removeHumanWithMachineByPosition(int position) {
		// Uses the same bounds as getHumanWithMachineByPosition and returns the removed entry.
		// Entries after it shift down one position.
		return position >= 0 && position <= humanWithMachineList.size() - 1
				? humanWithMachineList.remove(position)
				: null;
	}

	public final void replaceHumanWithMachineByPosition(int position, ConstructionDiary humanWithMachine) {
		// Has no bounds check. A position outside 0 to size minus 1, including size itself, makes
		// ArrayList.set throw IndexOutOfBoundsException, so this cannot append.
		humanWithMachineList.set(position, humanWithMachine);
	}

	public final void setAutoSuggestConstruction(@Nullable NamedItem autoSuggestConstruction) {
		this.autoSuggestConstruction = autoSuggestConstruction;
	}

	public final void setAutoSuggestProject(@Nullable NamedItem autoSuggestProject) {
		this.autoSuggestProject = autoSuggestProject;
	}

	public final void setHumanWithMachineList(@NotNull ArrayList<ConstructionDiary> humanWithMachineList) {
		// Copies the elements into the held list instead of keeping the argument, so references
		// earlier returned by getHumanWithMachineList keep showing the current contents.
		this.humanWithMachineList.clear();
		this.humanWithMachineList.addAll(humanWithMachineList);
	}

	public final void setRemoveHumanWithMachineIds(@NotNull ArrayList<String> removeHumanWithMachineIds) {
		this.removeHumanWithMachineIds.clear();
		this.removeHumanWithMachineIds.addAll(removeHumanWithMachineIds);
	}

	public final void setRemoveWeatherIds(@NotNull ArrayList<String> removeWeatherIds) {
		this.removeWeatherIds.clear();
		this.removeWeatherIds.addAll(removeWeatherIds);
	}

	public final void setSelectedCalendarList(@NotNull ArrayList<String> selectedCalendarList) {
		this.selectedCalendarList.clear();
		this.selectedCalendarList.addAll(selectedCalendarList);
	}


	public final void setSelectedVendorIdList(@NotNull ArrayList<String> selectedVendorList) {
		this.selectedVendorIdList.clear();
		this.selectedVendorIdList.addAll(selectedVendorList);
	}

	public final void setStatusWorkDiary(Integer statusWorkDiary) {
		this.statusWorkDiary = statusWorkDiary;
	}

	// Empties the current list, then takes over the given list itself
	public final void setWeatherList(@NotNull ArrayList<WeatherEntry> weatherList) {
		this.weatherList.clear();
		// After this, the store and the caller share one list. A list got earlier from
		// getWeatherList stays empty and detached.
		this.weatherList = weatherList;
	}

	public final void setWorkDiaryId(@Nullable String workDiaryId) {
		this.workDiaryId = workDiaryId;
	}


	public static final class Companion {
		private Companion() {}

		// Lazily created singleton with double-checked locking
		public final WDCreateData getInstance() {
			WDCreateData instance = INSTANCE;
			if (instance == null) {
				synchronized (this) {
					// Reads again under the lock, so when two threads both saw null, only the
					// first one to enter builds the instance.
					instance = INSTANCE;
					if (instance == null) {
						instance = new WDCreateData();
						INSTANCE = instance;
					}
				}
			}
			return instance;
		}
	}

}
