/*
 * Turns a list of VideoData into item_video rows for a RecyclerView, showing each file's name and
 * a details line. All rows share the single listener given to setOnClickListener. That listener
 * must tell row taps from options taps by the clicked view, and find the video through the Integer
 * tag. The listener is read at bind time, so it should be set before the adapter is attached; rows
 * bound earlier keep the old one.
 */
package garveto.hdvideo.videoplayer.adapter;

import garveto.hdvideo.videoplayer.R;
import garveto.hdvideo.videoplayer.VideoData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

/**
 * One row a video. The row (rlParent) and its options view carry the row's adapter position as an
 * Integer tag and call the one click listener.
 */
public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> {

    private final Context context;
    /**
     * Kept as passed, not copied, so changes to the caller's list show once the adapter is
     * notified.
     */
    private final List<VideoData> videoDataList;
    private View.OnClickListener onClickListener;

    public VideosAdapter(Context context, List<VideoData> videoDataList) {
        this.context = context;
        this.videoDataList = videoDataList;
    }

    public VideosAdapter setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoData videoData = videoDataList.get(position);
        // getName keeps only the part after the last separator, e.g. ".../Movies/trip.mp4" shows
        // "trip.mp4".
        holder.tvName.setText(new File(videoData.getVideoPath()).getName());
        holder.tvDetails.setText(videoData.getFileDuration() + "  " + videoData.getFileSize() + "  " + videoData.getMediaDate());
        // The tag is the position at bind time, which is the index into videoDataList.
        holder.itemView.setTag(position);
        holder.tvOptions.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        holder.tvOptions.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return videoDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvDetails;
        final TextView tvOptions;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvDetails = itemView.findViewById(R.id.tvDetails);
            tvOptions = itemView.findViewById(R.id.tvOptions);
        }
    }
}
