/*
 * Shows the entries of one folder as a list in an AlertDialog, sorted by FileNameComparator, with
 * a trailing slash on each folder name. The arguments bundle carries the start path and an
 * optional title; build creates it and the title setters add to it, so they must be called after
 * build and before the dialog is shown. A tap on a folder opens a new instance on that folder,
 * with a copy of the arguments and the same tag. A tap on a file puts its path into an extras
 * bundle and passes it to the host activity's onResult, if the activity implements one of the two
 * listener interfaces.
 */
package com.github.alrenia.filepicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.github.alrenia.filepicker.comparator.FileNameComparator;

import java.io.File;
import java.util.Arrays;

/**
 * Lists a folder's entries, folders first in natural order. A tap on a folder opens it; a tap on a
 * file closes the dialog and hands the file's path to the activity's onResult.
 */
public class SimpleFilePickerDialog extends DialogFragment {

    /**
     * Key under which onResult's extras carry the picked file's path.
     */
    public static final String SELECTED_SINGLE_PATH = "simpleListDialogselectedSinglePath";

    /**
     * Argument keys. When both title keys are present, TITLE_RES wins, because onCreateDialog
     * checks it first.
     */
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String TITLE_RES = "titleRes";

    /**
     * Only single file choice is offered: folders are opened, a file is picked.
     */
    public enum CompositeMode {
        FILE_ONLY_SINGLE_CHOICE
    }

    /**
     * For hosts that give the title as a string. onResult gets the dialog's tag, BUTTON_POSITIVE
     * as which, and extras holding SELECTED_SINGLE_PATH.
     */
    public interface InteractionListenerString {
        void showListItemDialog(@Nullable String title, @NonNull String path, @NonNull CompositeMode mode, @NonNull String tag);

        boolean onResult(@NonNull String dialogTag, int which, @NonNull Bundle extras);
    }

    /**
     * Same contract as InteractionListenerString, for hosts that give the title as a string
     * resource id.
     */
    public interface InteractionListenerInt {
        void showListItemDialog(@StringRes int title, @NonNull String path, @NonNull CompositeMode mode, @NonNull String tag);

        boolean onResult(@NonNull String dialogTag, int which, @NonNull Bundle extras);
    }

    /**
     * The arguments hold only the path at this point, so requireArguments in the title setters
     * finds this same bundle.
     */
    public static SimpleFilePickerDialog build(@NonNull String path, @NonNull CompositeMode mode) {
        SimpleFilePickerDialog dialog = new SimpleFilePickerDialog();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Takes precedence over any string title, whichever setter was called last.
     */
    public SimpleFilePickerDialog title(@StringRes int title) {
        requireArguments().putInt(TITLE_RES, title);
        return this;
    }

    /**
     * A null title leaves the dialog without title text, unless a resource title is also set.
     */
    public SimpleFilePickerDialog title(@Nullable String title) {
        requireArguments().putString(TITLE, title);
        return this;
    }

    /**
     * The tag becomes the dialogTag passed to onResult, and every folder opened from here reuses
     * it.
     */
    public void show(@NonNull FragmentActivity activity, @NonNull String tag) {
        show(activity.getSupportFragmentManager(), tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        // listFiles returns null when the path is not a readable directory. The empty array then
        // gives an empty list instead of a crash.
        File[] listed = new File(args.getString(PATH)).listFiles();
        final File[] entries = listed == null ? new File[0] : listed;
        // Sorts in place before the names are built, so names[i] and entries[i] describe the same
        // file, and the click index maps back to it.
        Arrays.sort(entries, new FileNameComparator(true));
        String[] names = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            // For example, a folder "docs" is listed as "docs/" and a file "a.txt" as "a.txt".
            names[i] = entries[i].isDirectory() ? entries[i].getName() + "/" : entries[i].getName();
        }
        // With titleRes set, the string resource is shown. Otherwise the stored string is shown,
        // which may be null.
        String title = args.containsKey(TITLE_RES) ? getString(args.getInt(TITLE_RES)) : args.getString(TITLE);
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index in the sorted names, so it indexes
                        // entries directly.
                        onEntryPicked(entries[which], args);
                    }
                })
                .create();
    }

    private void onEntryPicked(File entry, Bundle args) {
        FragmentActivity activity = requireActivity();
        if (entry.isDirectory()) {
            // Copies the bundle so the title keys carry into the subfolder, while this dialog's
            // own arguments stay unchanged.
            Bundle folderArgs = new Bundle(args);
            folderArgs.putString(PATH, entry.getPath());
            SimpleFilePickerDialog folder = new SimpleFilePickerDialog();
            folder.setArguments(folderArgs);
            // Keeps the same tag, so the result from any depth reaches onResult under the first
            // dialog's tag.
            folder.show(activity, getTag());
            return;
        }
        Bundle extras = new Bundle();
        extras.putString(SELECTED_SINGLE_PATH, entry.getPath());
        // The String listener is checked first. An activity that implements neither listener gets
        // no result, and the pick is dropped.
        if (activity instanceof InteractionListenerString) {
            ((InteractionListenerString) activity).onResult(getTag(), DialogInterface.BUTTON_POSITIVE, extras);
        } else if (activity instanceof InteractionListenerInt) {
            ((InteractionListenerInt) activity).onResult(getTag(), DialogInterface.BUTTON_POSITIVE, extras);
        }
    }
}
