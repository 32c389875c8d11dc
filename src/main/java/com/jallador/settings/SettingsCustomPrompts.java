/*
 * Runs a screen for recording, previewing and deleting the audio prompts of a custom voice set,
 * then naming and saving that set. buildItemList flattens prompt definitions, category titles,
 * spacer strings and marker objects into one list, and PromptAdapter maps each entry to a view
 * type and holder. The recorder dialog, single deletes and delete-all set the shared modified
 * flag, which onBackPressed reads to decide whether to ask before leaving. Saving goes through the
 * name panel to saveCustomSet and sets saved, which onDestroy checks before discarding the pending
 * set. Speech recognition is paused in onCreate and resumed in onDestroy.
 */
package com.jallador.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallador.ConfigManager;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.NativeSoundManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.views.SettingsFreeText;
import com.jallador.sharedui.views.SettingsTitleText;
import com.jallador.strings.DisplayStrings;
import com.jallador.view.title.TitleBar;
import com.jallador.voice.AsrSpeechRecognizer;
import com.jallador.voice.PromptDefinition;
import com.jallador.voice.PromptRecorderView;
import com.jallador.voice.VoiceData;
import com.jallador.voice.VoicePlayerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The editMode, readOnly, setName and setUuid fields come from the launching intent and stay fixed
 * for the life of the screen. Every holder reads them when it binds.
 */
public class SettingsCustomPrompts extends BaseActivity {
    /**
     * These markers are distinct Object instances, and the code compares them by identity. No
     * category string or PromptDefinition can ever be mistaken for one.
     */
    private static final Object headerMarker = new Object();
    private static final Object deleteSetMarker = new Object();
    private static final Object deleteAllMarker = new Object();
    private static final Object defaultVoiceMarker = new Object();
    /**
     * Holds mixed entries: the header marker, category String titles, PromptDefinition rows, empty
     * String spacers and the action markers. Its order is the on-screen order.
     */
    private List<Object> items;

    private RecyclerView promptsRecycler;
    private FrameLayout nameVoiceContainer;
    private EditText nameEditText;
    /**
     * Set by recorder dismissal, a single prompt delete and delete-all. It is never cleared, so
     * once set, every back press shows the confirm dialog.
     */
    private boolean modified;
    private boolean editMode;
    private boolean readOnly;
    private String setName;
    private String setUuid;
    /**
     * Set only by saveVoiceName. onDestroy reads it to keep a set that was saved in edit mode
     * instead of discarding it.
     */
    private boolean saved;
    /**
     * Non-null while a recorder dialog is showing. Row taps ignore clicks while it is set, and the
     * back key dismisses it first.
     */
    private PromptRecorderView activeVoiceDialog;

    public SettingsCustomPrompts() {
        saved = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        // Both flags default to false, and the name and uuid extras may be absent and stay null.
        // buildItemList reads these fields, so they must be assigned before it runs.
        editMode = getIntent().getBooleanExtra("EXTRA_EDIT_MODE", false);
        readOnly = getIntent().getBooleanExtra("EXTRA_READ_ONLY_MODE", false);
        setName = getIntent().getStringExtra("EXTRA_SET_NAME");
        setUuid = getIntent().getStringExtra("EXTRA_SET_UUID");
        setContentView(R.layout.settings_custom_prompts);
        // Builds the list before the adapter is attached. Units and prompt definitions are read
        // only here, so a later change to either is not reflected.
        buildItemList();

        TitleBar titleBar = findViewById(R.id.theTitleBar);
        titleBar.init(this, DisplayStrings.displayString(3975));
        // In read-only mode no close action is installed, so the name panel and saving cannot be
        // reached.
        if (!readOnly)  {
            titleBar.setCloseText(DisplayStrings.displayString(373));
            titleBar.setOnClickCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNameVoicePanel();
                }
            });
        }

        // Paired with restartIfAuto in onDestroy for the lifetime of this screen.
        AsrSpeechRecognizer.getInstance().stopIfAuto();
        promptsRecycler = findViewById(R.id.promptsRecycler);
        promptsRecycler.setLayoutManager(new LinearLayoutManager(this));
        promptsRecycler.setAdapter(new PromptAdapter());

        // The name panel is an overlay inside this layout. It is only shown or hidden, never
        // recreated.
        nameVoiceContainer =  findViewById(R.id.nameVoiceContainer);
        nameEditText = findViewById(R.id.nameYourVoiceEditText);
        nameEditText.setHint(DisplayStrings.displayString(3995));

        ((TextView)findViewById(R.id.lblNameYourVoice)).setText(DisplayStrings.displayString(3993));
        ((TextView)findViewById(R.id.lblNameYourVoiceDetails)).setText(DisplayStrings.displayString(3994));
        ((TextView)findViewById(R.id.lblNameVoiceCancel)).setText(DisplayStrings.displayString(344));
        ((TextView)findViewById(R.id.lblNameVoiceAdd)).setText(DisplayStrings.displayString(editMode ? 583 : 22));
        findViewById(R.id.btnNameVoiceAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVoiceName();
            }
        });
        findViewById(R.id.btnNameVoiceCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNameVoicePanel();
            }
        });
        // The empty click listener makes the overlay consume taps so they do not reach the list
        // underneath. Disabling sound effects keeps those swallowed taps silent.
        nameVoiceContainer.setSoundEffectsEnabled(false);
        nameVoiceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // prevent fall into other views behind this view.
            }
        });

        AnalyticsEvent.create("CUSTOM_PROMPTS_SCREEN_ENTERED").send();
        // Requests voices here with no listener. Each bind of the default-voice row requests them
        // again with a listener.
        SettingsNativeManager.getInstance().getVoices(null);
    }

    /**
     * Opens the name panel only once the voice player reports its prompts ready; otherwise it
     * shows a toast and returns. In edit mode with a known name, the field is prefilled so the
     * user can keep or change it.
     */
    private void showNameVoicePanel() {
        if ( !VoicePlayerManager.getInstance().arePromptsReady() ) {
            // prompts not ready yet
            Toast.makeText(this, DisplayStrings.displayString(4010), Toast.LENGTH_SHORT).show();
            return;
        }

        nameVoiceContainer.setVisibility(View.VISIBLE);
        if (editMode && setName != null) {
            nameEditText.setText(setName);
        }
        nameEditText.requestFocus();
    }

    private void hideNameVoicePanel() {
        nameVoiceContainer.setVisibility(View.GONE);
    }

    /**
     * An empty name does nothing, and the panel stays open. saved is set before finish so that
     * onDestroy, which runs later, does not discard the set it just stored.
     */
    private void saveVoiceName() {
        String voiceName = nameEditText.getText().toString();
        if ( !TextUtils.isEmpty(voiceName) ) {
            VoicePlayerManager.getInstance().saveCustomSet(voiceName, editMode);
            saved = true;
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Java && binds tighter than ||, so this reads (editMode && !saved) || readOnly. For
        // example, editMode=true with saved=false discards the set, while editMode=false and
        // readOnly=false never discards it.
        if ( editMode && !saved  || readOnly  ) {
            // edit left without saving, or read-only view: discard the loaded prompts
            VoicePlayerManager.getInstance().discardPendingSet();
        }

        AsrSpeechRecognizer.getInstance().restartIfAuto();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // notifyDataSetChanged rebinds every row. The default-voice row then queries the voices
        // again and shows the newly selected name.
        if (requestCode == 63821) {
            // returning from choosing the fallback voice
            promptsRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * A definition with mode 1 is skipped unless the units config equals "metric", and one with
     * mode 2 is skipped when it does. A missing units value counts as non-metric. A title is
     * inserted whenever the category differs from the previous kept row, so only consecutive rows
     * are grouped. For example, with neither edit nor read-only mode and rows A(X), B(X), C(Y),
     * items become header, "X", A, B, "Y", C, "", defaultVoice, "", deleteAll, "".
     */
    private void buildItemList() {
        String units = ConfigManager.getInstance().getConfigValueString(351);
        boolean inMetric =  units != null && units.equals("metric");
        PromptDefinition[] definitions = VoicePlayerManager.getInstance().getPromptDefinitions();
        // Starting from the empty string means a definition whose category is itself empty gets no
        // title row before it.
        String lastCategory = "";
        items = new ArrayList<>();
        if ( !readOnly ) {
            items.add(headerMarker);
        }

        if (definitions != null) {
            for (PromptDefinition definition : definitions) {
                // mode 1: metric only, mode 2: imperial only
                if (definition.getMode() == 1 && !inMetric ||
                        definition.getMode() == 2 && inMetric) {
                    continue;
                }

                if ( !lastCategory.equals(definition.getCategory())) {
                    items.add(definition.getCategory());
                    lastCategory = definition.getCategory();
                }

                items.add(definition);
            }
        }

        // Adding an empty item, so I get extra padding on the Item in view holder
        items.add("");

        // The fallback-voice action is added in every mode, including read-only.
        items.add(defaultVoiceMarker);

        // Adding an empty item, so I get extra padding on the Item in view holder
        items.add("");

        if ( !readOnly ) {
            items.add(deleteAllMarker);
            items.add("");
        }

        // A set can be deleted only when an existing set was opened for editing or viewing, since
        // a new set has nothing stored to remove.
        if ( editMode || readOnly ) {
            // delete set action, in edit or read only mode
            items.add(deleteSetMarker);
            items.add("");
        }
    }

    /**
     * Back is handled in priority order: close the recorder dialog, then the name panel, then
     * confirm unsaved changes, and only then leave normally.
     */
    @Override
    public void onBackPressed() {
        if (activeVoiceDialog != null) {
            activeVoiceDialog.dismiss();
        } else if (nameVoiceContainer.getVisibility() == View.VISIBLE) {
            hideNameVoicePanel();
        } else if ( modified ) {
            // modifications happened
            String msg = DisplayStrings.displayString(editMode ? 4001 : 3999);
            MsgBox.openConfirmDialogJavaCallback(DisplayStrings.displayString(3998),
                    msg,
                    false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A callback value of 0 leaves with RESULT_CANCELED, dropping the
                            // changes. Any other value opens the name panel, which can still
                            // refuse with a toast if the prompts are not ready.
                            if (which == 0) {
                                setResult(RESULT_CANCELED);
                                finish();
                            } else {
                                showNameVoicePanel();
                            }
                        }
                    },
                    DisplayStrings.displayString(583),
                    DisplayStrings.displayString(4002),
                    -1
                    );
        } else {
            super.onBackPressed();
        }
    }

    /*
     Item View classes
     */

    private class TitleHolder extends RecyclerView.ViewHolder {
        /**
         * Used for category titles and for the empty spacer strings.
         */
        private SettingsTitleText titleView;
        public TitleHolder(View itemView) {
            super(itemView);
            titleView = (SettingsTitleText) itemView;
        }

        public void bindTitle(String title){
            titleView.setText(title);
        }
    }

    private class FreeTextHolder extends RecyclerView.ViewHolder {
        private SettingsFreeText freeText;

        public FreeTextHolder(View itemView) {
            super(itemView);
            freeText = (SettingsFreeText) itemView;
            freeText.setCenter(true);
            freeText.setBold(true);
        }

        public void bindHeader(String header){
            // The leading newline adds vertical space above the header text.
            freeText.setText("\n" + header);
        }
    }

    private class PromptViewHolder extends RecyclerView.ViewHolder {

        private TextView nameLabel;
        private ImageView deleteButton;
        private ImageView previewButton;
        private TextView durationLabel;
        private LinearLayout labelContainer;
        /**
         * Set on every bind and read by the click listeners when they fire. A recycled holder
         * therefore always acts on the definition it currently shows.
         */
        private PromptDefinition definition;

        public PromptViewHolder(View itemView) {
            super(itemView);
            nameLabel = (TextView)itemView.findViewById(R.id.lblItemName);
            deleteButton = (ImageView)itemView.findViewById(R.id.imgDeleteItem);
            previewButton = (ImageView)itemView.findViewById(R.id.imgPreviewItem);
            durationLabel = itemView.findViewById(R.id.lblMaxDuration);
            labelContainer = (LinearLayout)itemView.findViewById(R.id.itemLabelContainer);

            View.OnClickListener previewListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoicePlayerManager.getInstance().playPrompt(definition.getId(), false);
                    AnalyticsEvent.create("CUSTOM_PROMPTS_PROMPT_PREVIEWED").addParam("ACTION", definition.getId()).send();
                }
            };

            // Opens the recorder only when no dialog is active, so rapid taps cannot stack
            // dialogs. On dismissal it marks the set modified, clears the active dialog and
            // refreshes the list after 200 ms, which rebinds rows with updated recording state.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activeVoiceDialog == null) {
                        activeVoiceDialog = PromptRecorderView.show(SettingsCustomPrompts.this, definition, new PromptRecorderView.DismissListener() {
                            @Override
                            public void onDismissed() {
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        promptsRecycler.getAdapter().notifyDataSetChanged();
                                    }
                                }, 200L);
                                modified = true;
                                activeVoiceDialog = null;
                            }
                        });
                    }
                }
            };

            // In read-only mode, bindDefinition replaces or clears this listener on every bind, so
            // this one only applies before the first bind.
            itemView.setOnClickListener( readOnly ? previewListener : listener );

            if( readOnly ) {
                deleteButton.setVisibility(View.GONE);
            } else {

                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modified = true;
                        // Deletes the recording for the currently bound definition. The full
                        // refresh then hides this row's buttons, because hasRecording now reports
                        // no audio.
                        VoicePlayerManager.getInstance().deletePrompt(definition.getId(), false);
                        promptsRecycler.getAdapter().notifyDataSetChanged();
                        AnalyticsEvent.create("CUSTOM_PROMPTS_PROMPT_DELETED").addParam("ACTION", definition.getId()).send();
                    }
                });

                // In editable mode, preview is reached only through its own button, while tapping
                // the row opens the recorder.
                previewButton.setOnClickListener(previewListener);
            }
        }

        /**
         * Fills the duration label by using display string 3983 as a format string with the
         * prompt's max seconds, with Locale.US fixing the number format. Whether a recording
         * exists decides the row state, and it is rechecked on every bind.
         */
        public void bindDefinition(PromptDefinition definition) {
            this.definition = definition;
            nameLabel.setText(definition.getDisplayText());
            String durationLabelText = String.format(Locale.US, DisplayStrings.displayString(3983), this.definition.getMaxSeconds());
            durationLabel.setText(durationLabelText);
            boolean hasAudio = VoicePlayerManager.getInstance().hasRecording(this.definition.getId(), false);

            if ( !readOnly ) {
                // INVISIBLE keeps the buttons' space, so rows with and without audio keep the same
                // layout.
                if (hasAudio) {
                    deleteButton.setVisibility(View.VISIBLE);
                    previewButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.INVISIBLE);
                    previewButton.setVisibility(View.INVISIBLE);
                }
            } else {
                // read only of user set

                previewButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                // A read-only row without audio is dimmed to half alpha and given no click
                // listener, so only recorded prompts can be played.
                nameLabel.setAlpha( hasAudio ? 1.0f : 0.5f );
                durationLabel.setAlpha( hasAudio ? 1.0f : 0.5f );
                if (hasAudio) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VoicePlayerManager.getInstance().playPrompt(definition.getId(), false);
                            AnalyticsEvent.create("CUSTOM_PROMPTS_PROMPT_PREVIEWED").addParam("ACTION", definition.getId()).send();
                        }
                    });
                } else {
                    itemView.setOnClickListener(null);
                }
            }
        }
    }

    private class ActionHolder extends RecyclerView.ViewHolder {
        private TextView actionNameLabel;
        private TextView subtitleLabel;
        public ActionHolder(View itemView) {
            super(itemView);
            actionNameLabel = (TextView)itemView.findViewById(R.id.lblActionName);
            subtitleLabel = (TextView)itemView.findViewById(R.id.lblSubtitle);
        }

        /**
         * Each marker branch sets its own color, subtitle visibility and click listener, so a
         * recycled ActionHolder never keeps state from another action. Any other object leaves the
         * holder unchanged.
         */
        public void bindAction(Object action) {
           if (action == deleteAllMarker){
                actionNameLabel.setTextColor(getResources().getColor(R.color.RedSweet));
                actionNameLabel.setText(DisplayStrings.displayString(3980));
                subtitleLabel.setVisibility(View.GONE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm dialog's callback is what performs the deletion, and only
                        // for value 1. Any other value leaves all prompts in place.
                        MsgBox.openConfirmDialogJavaCallback(DisplayStrings.displayString(3981),
                                "",
                                false,
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 1) {
                                    modified = true;
                                    // Clears every recording in the pending set. The refresh then
                                    // turns every prompt row back to its no-audio state.
                                    VoicePlayerManager.getInstance().deleteAllPrompts();
                                    AnalyticsEvent.create("CUSTOM_PROMPTS_ALL_DELETED").send();
                                    promptsRecycler.getAdapter().notifyDataSetChanged();
                                }
                            }
                        }, DisplayStrings.displayString(567),
                        DisplayStrings.displayString(344), -1);

                    }
                });
           } else if (action == defaultVoiceMarker) {
               actionNameLabel.setTextColor(getResources().getColor(R.color.DarkBlue));
               actionNameLabel.setText( DisplayStrings.displayString(3982));
               subtitleLabel.setVisibility(View.GONE);
               // The subtitle stays hidden unless the voice list arrives non-null and contains a
               // selected voice. Only the first selected voice is shown, because the loop breaks
               // after it.
               SettingsNativeManager.getInstance().getVoices(new SettingsNativeManager.VoiceDataListener() {
                   @Override
                   public void onVoiceData(VoiceData[] voices) {
                       if (voices != null) {
                           for (VoiceData voice : voices) {
                               if (voice.bIsSelected) {
                                   final String selectedName = voice.Name;
                                   // View.post runs the label update on the UI thread, whichever
                                   // thread delivers the voice data.
                                   subtitleLabel.post(new Runnable() {
                                       @Override
                                       public void run() {
                                           subtitleLabel.setText(selectedName);
                                           subtitleLabel.setVisibility(View.VISIBLE);
                                       }
                                   });
                                   break;
                               }
                           }
                       }
                   }
               });

               itemView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       Intent intent = new Intent(SettingsCustomPrompts.this, SettingsNavigationGuidanceActivity.class);
                       // The extra flags the guidance screen with filter_only_prompts. The result
                       // returns through onActivityResult under the same request code, 63821.
                       intent.putExtra("filter_only_prompts", true);
                       AnalyticsEvent.create("CUSTOM_PROMPTS_FALLBACK_CHOSEN").send();
                       startActivityForResult(intent, 63821);
                   }
               });
           } else if (action == deleteSetMarker) {
               actionNameLabel.setTextColor(getResources().getColor(R.color.RedSweet));
               actionNameLabel.setText( DisplayStrings.displayString(3992));
               subtitleLabel.setVisibility(View.GONE);
               itemView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       MsgBox.openConfirmDialogJavaCallback(
                               DisplayStrings.displayString(4014),
                               "",
                               false,
                               new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                       if (which == 1) {
                                           // we are deleting the entire set
                                           NativeManager.Post(new Runnable() {
                                               @Override
                                               public void run() {
                                                   NativeSoundManager.getInstance().removeSetFromUserNTV(setUuid);
                                                   post(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           setResult(RESULT_OK);
                                                           finish();
                                                       }
                                                   });
                                               }
                                           });
                                       }
                                   }
                               },
                               DisplayStrings.displayString(367),
                               DisplayStrings.displayString(344), -1);
                   }
               });
           }
        }
    }

    private class PromptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 3 is the header, type 0 any String (titles and spacers), and type 2 the action
            // markers. Everything else falls through to a prompt row, matching type 1 from
            // getItemViewType.
            if (viewType == 3){
                return new FreeTextHolder(new SettingsFreeText(parent.getContext(), null));
            } else if (viewType == 0){
                return new TitleHolder(new SettingsTitleText(parent.getContext(), null));
            } else if (viewType == 2){
                // The layout is inflated with a null parent, so its root layout parameters from
                // XML are not applied.
                return new ActionHolder(LayoutInflater.from(SettingsCustomPrompts.this).inflate(R.layout.custom_prompt_action_item, null));
            } else {
                return new PromptViewHolder(LayoutInflater.from(SettingsCustomPrompts.this).inflate(R.layout.custom_prompt_item_view, null));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object itemObject = items.get(position);

            // The holder's class decides which cast is used, so this relies on getItemViewType and
            // onCreateViewHolder staying in step. The header ignores its list item and always
            // shows display string 3977.
            if (holder instanceof TitleHolder){
                ((TitleHolder)holder).bindTitle((String)itemObject);
            } else if (holder instanceof FreeTextHolder) {
                ((FreeTextHolder)holder).bindHeader(DisplayStrings.displayString(3977));
            } else if (holder instanceof PromptViewHolder) {
                ((PromptViewHolder)holder).bindDefinition((PromptDefinition) itemObject);
            } else if (holder instanceof ActionHolder) {
                ((ActionHolder)holder).bindAction(itemObject);
            }
        }

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            // Identity is checked before type, so the header marker is never typed as an action.
            // For example, "" yields 0, a PromptDefinition yields 1, and deleteAllMarker yields 2.
            return (item == headerMarker ? 3 : (item instanceof String ? 0 : (item instanceof PromptDefinition ? 1 : 2)));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
