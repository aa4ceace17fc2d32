package app.ui.export;

/**
 * What the update dialog shows: the release notes of the new config.
 */
public final class UpdateDialogModel {
    public final String notes;

    public UpdateDialogModel(String notes) {
        this.notes = notes;
    }
}
