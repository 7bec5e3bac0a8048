/*
 * Binds each pending visit to a card where the user rates the business on a seek bar, writes an
 * optional comment and sends it, or marks the visit as an error. Every send goes through
 * APIController as a NEW_COMMENT request. Sending or marking an error deletes the visit from
 * CheckProvider and from the list shared with the hosting screen. Each holder keeps its business
 * id, latest seek value and comment length counter.
 */
package net.caldatia.Flow.Check.Adapter;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Flow.Login.Controller.UserFunctions;
import net.caldatia.MyApplication;
import net.caldatia.SQLClient.CheckProvider;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Alertas;
import net.caldatia.Utils.CustomEncoder;
import net.caldatia.Utils.CustomLog;
import net.caldatia.Utils.Loader;
import net.caldatia.View.custom.ButtonBodyNG;
import net.caldatia.View.custom.EditTextBodyNG;
import net.caldatia.View.custom.TextViewBodyNGBold;
import net.caldatia.pojo.model.CheckInResults;
import net.caldatia.pojo.model.comment.Comment;

import ww.corp.caldatia.R;

public final class ChecksAdapter extends RecyclerView.Adapter<ChecksAdapter.OpinionViewHolder> {

    /**
     * Held by reference, not copied, so removals here change the caller's list too.
     */
    List<CheckInResults> checks;

    public ChecksAdapter(List<CheckInResults> checks) {
        this.checks = checks;
    }

    @Override
    public OpinionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_check, viewGroup, false);
        CustomLog.d("SET DATA", "onCreateViewHolder");
        return OpinionViewHolder.newInstance(v);
    }

    @Override
    public void onBindViewHolder(final OpinionViewHolder opinionViewHolder, final int i) {
        // setData unticks the checkbox before the new listeners below are attached, so on a
        // recycled holder the old listener only sees false and removes nothing.
        opinionViewHolder.setData(checks.get(i));
        final AppCompatCheckBox errorCheck = opinionViewHolder.checkError;
        // Tapping the error area only ticks the checkbox; the removal itself happens in the
        // checkbox listener.
        opinionViewHolder.error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorCheck.setChecked(true);
            }
        });

        // Ticking the box drops the visit without sending a rating; unticking does nothing.
        opinionViewHolder.checkError.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    removeCheck(i);
                }
            }
        });

        opinionViewHolder.sendRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRate(v, opinionViewHolder, i);
            }
        });

        // The watcher of an earlier bind goes, so one card's box never has several.
        opinionViewHolder.commentTxt.removeTextChangedListener(opinionViewHolder.watcher);
        opinionViewHolder.commentTxt.addTextChangedListener(opinionViewHolder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 1005 characters leaves -5, which makes sendRate refuse with the
                // tooLong dialog.
                opinionViewHolder.count = 1000 - s.toString().length();
            }
        });
    }

    /**
     * Unregistered users get the not-logged alert and nothing is sent. Otherwise the comment
     * carries the holder's last seek value, the typed text, the business id, the card title and
     * the user id, and the card is removed right after APIController.execute returns.
     */
    private void sendRate(View v, OpinionViewHolder holder, int i) {
        if (!UserFunctions.isRegister()) {
            Alertas.alertNologged(v.getContext());
        } else {
            if (holder.count < 0) {
                new AlertDialog.Builder(v.getContext())
                        .setTitle(MyApplication.getAppContext().getString(R.string.Vote))
                        .setMessage(MyApplication.getAppContext().getString(R.string.tooLong))
                        .setIcon(R.drawable.uno)
                        .setPositiveButton(android.R.string.ok, null).show();
            } else {
                Comment comment = new Comment(Long.valueOf(holder.finalProgress),
                        holder.commentTxt.getText().toString(), null, holder.idEst,
                        (String) holder.titleView.getText(), controlBD.getUserUniqueId());
                APIController.execute(APIDataType.NEW_COMMENT, comment);
                removeCheck(i);
            }
        }

    }

    /**
     * Deletes by business id from the provider first, then from the list, then tells the
     * RecyclerView. Rebinding the rows from i onward refreshes the position each one captured in
     * its listeners, since those positions shift down by one after a removal.
     */
    private void removeCheck(int i) {
        CheckProvider.delete(checks.get(i).getIdEst());
        checks.remove(i);
        notifyItemRemoved(i);
        notifyItemRangeChanged(i, getItemCount());
    }

    @Override
    public int getItemCount() {
        return checks.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever rows are removed.
        return i;
    }

    /**
     * Views of one card plus the per-card state, idEst and finalProgress, that the adapter reads
     * when sending.
     */
    public static class OpinionViewHolder extends RecyclerView.ViewHolder {

        Long idEst;
        RelativeLayout comment;
        TextViewBodyNGBold rating;
        TextView titleView;
        TextView subtitleView;
        LinearLayout opinion;
        RelativeLayout error;
        AppCompatCheckBox checkError;
        SeekBar seekOpinion;
        CardView cv;
        ImageButton businessPhoto;
        EditTextBodyNG commentTxt;
        ButtonBodyNG sendRate;

        public static OpinionViewHolder newInstance(View v) {
            return new OpinionViewHolder(v);
        }

        private OpinionViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            subtitleView = view.findViewById(R.id.subTitle);
            opinion = view.findViewById(R.id.opinion);
            seekOpinion = view.findViewById(R.id.seek_opinion);
            cv = view.findViewById(R.id.card_view);
            rating = view.findViewById(R.id.opinion_rating);
            error = view.findViewById(R.id.error);
            checkError = view.findViewById(R.id.check_error);
            businessPhoto = view.findViewById(R.id.business_photo);
            comment = view.findViewById(R.id.comment);
            sendRate = view.findViewById(R.id.button_comment);
            commentTxt = view.findViewById(R.id.editText);
        }

        /**
         * Last seek bar value seen by onProgressChanged; sendRate sends it as the rating.
         */
        private int finalProgress;
        /**
         * Characters left under the 1000-character comment limit in this card's text box; it stays 0
         * until any text is typed, which lets a send through.
         */
        private int count;
        private TextWatcher watcher;

        /**
         * A positive rating shows its number and the comment area and hides the error option; zero
         * does the reverse, so a visit can be reported as an error only while it is unrated.
         */
        private void changeValoracion(int progress) {
            if (progress > 0) {
                rating.setVisibility(View.VISIBLE);
                rating.setText(String.valueOf(progress));
                comment.setVisibility(View.VISIBLE);
                error.setVisibility(View.GONE);
            } else {
                rating.setVisibility(View.GONE);
                comment.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
            }
        }

        public void setData(CheckInResults checkInResults) {
            titleView.setText(checkInResults.getNameBusiness());
            idEst = checkInResults.getIdEst();
            checkError.setChecked(false);
            // A reused card starts with an empty comment, not the one typed for another visit.
            commentTxt.setText("");
            // The check-in time is parsed with the MM/dd/yyyy hh:mm:ss pattern and shown as a
            // relative age.
            subtitleView.setText("Lo visitaste hace " + CustomEncoder.getDateDiffFromNowString(CustomEncoder.getDateFromString(
                    "MM/dd/yyyy hh:mm:ss", checkInResults.getTim()), true));
            // A stored rating restores both the seek bar and the visible sections; without one the
            // bar is set to 0 and changeValoracion is not called here.
            if (controlBD.getValoracionEstValue(idEst) != null) {
                seekOpinion.setProgress(controlBD.getValoracionEstValue(idEst).intValue());
                changeValoracion(controlBD.getValoracionEstValue(idEst).intValue());
            } else {
                seekOpinion.setProgress(0);
            }
            Loader.loadImageCircleIntoView(checkInResults.getImage(), MyApplication.getAppContext(),
                    businessPhoto, R.drawable.logomini);
            // The listener is replaced on every bind, so it always refers to this card's current
            // business id and title.
            seekOpinion.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    changeValoracion(progress);
                    finalProgress = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Releasing the seek bar sends the rating at once with empty comment text,
                    // apart from the comment sent by the send button; at 0 (not rated) nothing is sent.
                    Comment comment = new Comment(Long.valueOf(finalProgress), "",
                            null, idEst, (String) titleView.getText(), controlBD.getUserUniqueId());
                    if (finalProgress > 0)
                    APIController.execute(APIDataType.NEW_COMMENT, comment);
                }
            });
        }

    }
}
