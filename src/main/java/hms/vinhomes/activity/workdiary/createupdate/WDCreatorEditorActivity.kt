package hms.vinhomes.activity.workdiary.createupdate

import hms.vinhomes.app.VinActivity

/**
 * The diary editor (create and edit) that the work diary list and detail open. Its screen comes
 * with the issue on creating and editing a diary; until then only the class is here.
 */
abstract class WDCreatorEditorActivity : VinActivity()
