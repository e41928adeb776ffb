/*
 * Shows one video's details. The intent supplies an id and type, a new VideoPresenter loads the
 * details, and showDetails fills the description, the comment list and the vertical player. The
 * player's listener drives unlocking in three ways. A trial end opens a dialog whose confirm plays
 * a reward ad, and a reward calls presenter.unlock. A deblocking request calls
 * presenter.requestUnlock once, and checkDeblocking then either unlocks at once from stored
 * progress or starts a DeblockTask. anchorDetails is the shared state: most unlock steps do
 * nothing until it is set, and unlockVideo marks it unlocked.
 */
package com.drarorel.bili.movie.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.core.app.ad.constant.AdConstants;
import lib.core.app.ad.manager.AdCodeManager;
import lib.core.app.ad.manager.RewardAdManager;
import app.config.ConfigManager;
import app.core.base.display.statusbar.StatusBarHelper;
import app.core.base.movie.contract.VideoContract;
import app.core.base.movie.presenter.VideoPresenter;
import app.core.base.movie.view.dialog.DeblockDialog;
import app.core.base.movie.view.dialog.DeblockTask;
import app.core.base.mvp.UnlockHandler;
import app.core.base.mvp.VideoView;
import app.util.Preferences;
import app.core.base.util.ScreenUtils;
import app.util.TimeUtils;

import com.drarorel.bili.adv.data.PostConfig;
import com.drarorel.bili.adv.view.ExpressAdView;
import com.drarorel.bili.base.BaseActivity;
import com.drarorel.bili.h5.WebViewActivity;
import com.drarorel.bili.movie.adapter.CommentAdapter;
import com.drarorel.bili.movie.entity.AnchorDetails;
import com.drarorel.bili.movie.entity.Deblocking;
import com.drarorel.bili.movie.entity.Video;
import com.drarorel.bili.player.base.BasePlayer;
import com.drarorel.bili.player.player.VerticalVideoPlayer;
import com.drarorel.bili.view.BackgroungBlurView;
import com.drarorel.bili.view.LoadingView;
import com.drarorel.bili.view.VideoLoadingView;
import com.posture.laceration.canteen.R;
import com.umeng.crash.UCrash;

import java.util.List;

/*
 * 影片详情
 * */
public class VideoDetailsActivity extends BaseActivity<VideoPresenter> implements VideoView.DetailsCallback, VideoContract.DetailsView {
    public static final String TAG = "VideoDetailsActivity";

    /**
     * Null-checked at every use, since it is only looked up in initViews.
     */
    public VerticalVideoPlayer player;
    public LoadingView loadingView;

    /**
     * Read from the intent on each loadIntent and reused by the retry listener, so a retry reloads
     * the same video.
     */
    public String videoId;
    public String videoType;

    /**
     * Null until showDetails runs. requestRewardAd, the deblocking request and checkDeblocking do
     * nothing while it is null, and showLoading shows the spinner only while it is null.
     */
    public AnchorDetails anchorDetails;

    public CommentAdapter commentAdapter;
    public BackgroungBlurView blurView;
    /**
     * Non-null only while a trial dialog is showing; the dismiss listener clears it, so
     * showTrialDialog opens at most one dialog at a time.
     */
    public DeblockDialog deblockDialog;
    /**
     * Set on the first deblocking request and never reset, so requestUnlock runs at most once per
     * activity instance, even across onNewIntent.
     */
    public boolean unlockRequested;

    /**
     * Plays a reward ad from the configured slot, and on a rewarded result unlocks the current
     * anchor's id through the presenter.
     */
    private void requestRewardAd() {
        if (null == anchorDetails) {
            return;
        }

        RewardAdManager.getInstance().loadAd(AdConstants.rewardSlotId, AdConstants.rewardAdType, new RewardAdManager.RewardCallback() {
            @Override
            public void onRewardResult(boolean rewarded) {
                // A skipped ad or a missing presenter ends here without unlocking.
                if (!rewarded || null == presenter) {
                    return;
                }

                presenter.unlock(anchorDetails.getId());
            }
        });
    }

    /**
     * flag has three states: null means today's trials are used up, true gives the plain unlock
     * prompt, and false means the trial has ended. For example, onTrialEnd(false) shows the
     * trial-ended message.
     */
    private void showTrialDialog(Boolean flag) {
        if (null == deblockDialog) {
            String message;
            if (null == flag) {
                message = "今日试看次数已用完，因资源限制，免费试用会员请先解锁全片";
            } else if (flag) {
                message = "因资源限制，免费试用会员请先解锁全片";
            } else {
                message = "试看结束，因资源限制，免费试用会员请先解锁全片";
            }

            deblockDialog = DeblockDialog.create(getContext()).setMessage(message).setOnConfirmListener(
                    new DeblockDialog.OnConfirmListener() {

                        @Override
                        public void onConfirm() {
                            requestRewardAd();
                        }
                    });
            // Clearing the field on dismiss lets the next trial end open a fresh dialog.
            deblockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    deblockDialog = null;
                }
            });
            deblockDialog.show();
        }
    }

    /**
     * Releases the player and marks the details unlocked before choosing a path. When the app
     * config flag is "1", it opens the configured URL in WebViewActivity, or shows a toast if none
     * is set, and returns without showing the in-page loading view.
     */
    private void unlockVideo() {
        // 完成解锁
        if (null != player) {
            player.release();
        }
        if (null != anchorDetails) {
            anchorDetails.setUnlocked("1");
        }

        String is_youxun = ConfigManager.getInstance().getAppConfig().getIs_youxun();
        if ("1".equals(is_youxun)) {
            String url = ConfigManager.getInstance().getAppConfig().getUnlock_jump();
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", url);
                getContext().startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "资源已下架", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // On the other path, the video loading view is made visible and animated where the
        // released player was.
        VideoLoadingView videoLoading = findViewById(R.id.video_loading);
        videoLoading.setVisibility(View.VISIBLE);
        videoLoading.startAnim();
    }

    /**
     * 加载intent
     */
    private void loadIntent(final Intent intent) {
        // Runs from both onCreate and onNewIntent. Every call releases the old presenter, creates
        // and attaches a new one and reloads the details.
        videoId = intent.getStringExtra("id");
        // The type goes with the id to every loadDetails call, retries included.
        videoType = intent.getStringExtra("type");

        String cover = intent.getStringExtra("cover");
        String path = intent.getStringExtra("path");
        String title = intent.getStringExtra("title");
        // The player only exists after initViews, so it is null-checked. The intent's path is used
        // only if it is non-empty, and showDetails sets the path again from the loaded details.
        if (null != player) {
            player.setCover(cover);
            player.setTitle(title);
            if (!TextUtils.isEmpty(path)) {
                player.setDataResource(path);
            }
        }

        // An empty or missing id closes the activity with a toast instead of loading.
        if (!TextUtils.isEmpty(videoId)) {
            loadingView = findViewById(R.id.loading);
            // Retry reloads the same id and type through whichever presenter is current when it
            // fires.
            loadingView.setRefreshListener(new LoadingView.RefreshListener() {
                @Override
                public void onRefresh() {
                    if (null != presenter) {
                        presenter.loadDetails(videoId, videoType);
                    }
                }
            });

            if (null != presenter) presenter.release();
            presenter = new VideoPresenter();
            presenter.attachView(this);
            presenter.loadDetails(videoId, videoType);
        } else {
            Toast.makeText(getContext(), "ID为空", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /*
     * 显示模糊背景
     * */
    private void showBlurBackground(boolean show) {
        // Looked up once and cached for later calls.
        if (null == blurView) {
            blurView = findViewById(R.id.blurView);
        }
        // Blurs or unblurs the root view as the unlock task's callback reports.
        blurView.setBlur(show, findViewById(R.id.view_root));
    }

    @Override
    public void initViews() {
        int screenWidth = ScreenUtils.getInstance().getScreenWidth();
        // The division happens before the multiplication. A width of 1080 gives 1080/16 = 67, then
        // 67*9 = 603 instead of 607.5, so the height can fall a few pixels short of 9/16 of the
        // width.
        int videoHeight = screenWidth / 16 * 9;

        View statusView = findViewById(R.id.status_view);
        ViewGroup.LayoutParams statusParams = statusView.getLayoutParams();
        // Sizes a spacer to the status bar height, because the activity is set immersive in
        // onCreate.
        statusParams.height = ScreenUtils.getInstance().getStatusBarHeight(getContext());

        player = findViewById(R.id.video_player);
        View containerView = findViewById(R.id.video_container);
        ViewGroup.LayoutParams containerParams = containerView.getLayoutParams();
        containerParams.height = videoHeight;

        player.setOnDeblockingListener(new BasePlayer.PlayerListener() {
            @Override
            public void onTrialEnd(Boolean flag) {
                showTrialDialog(flag);
            }

            @Override
            public void onRequestDeblocking() {
                // Needs both the presenter and loaded details. The flag stops repeated requests
                // from the player from sending more than one unlock request.
                if (!unlockRequested && null != presenter && null != anchorDetails) {
                    unlockRequested = true;
                    presenter.requestUnlock(anchorDetails.getId());
                }
            }

            @Override
            public void onDeblocked() {
                unlockVideo();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Starts empty; showDetails supplies the comments.
        commentAdapter = new CommentAdapter(null);
        recyclerView.setAdapter(commentAdapter);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.ll_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unlocked value of exactly "1" lets the tap through silently; null
                // details or any other value shows the toast.
                if (null != anchorDetails && "1".equals(anchorDetails.getUnlocked())) {
                    // 已解锁
                    return;
                }
                Toast.makeText(getContext(), "请先解锁全篇再评论！", Toast.LENGTH_SHORT).show();
            }
        });

        // 信息流广告
        PostConfig config = AdCodeManager.getInstance().getPostConfig();
        ExpressAdView expressView = findViewById(R.id.express_view);
        expressView.setAdSource(config.getAd_source());
        expressView.setAdType(config.getAd_type());
        float width = ScreenUtils.getInstance().getContentWidth() - 32.0F;
        expressView.setAdWidth(width);
        expressView.setAdPost(config.getAd_code());
        // The ad view is hidden when it reports no ad is available for the configured source, type
        // and code.
        if (!expressView.isAdAvailable()) {
            expressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(int code, String message) {
        // The message always goes to the loading view. Code 4001 also hides that view, so neither
        // the spinner nor the error stays on screen.
        if (!isFinishing()) {
            if (null != loadingView) {
                loadingView.setError(message);
            }
            if (4001 == code) {
                if (null != loadingView) {
                    loadingView.hide();
                    loadingView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showLoading() {
        // The spinner appears only before the first details arrive, so a reload from onNewIntent
        // keeps the previous content visible.
        if (null != loadingView && null == anchorDetails) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Immersive mode is set before super.onCreate. The layout must be set before loadIntent,
        // because loadIntent looks up views in it.
        setImmersive(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_center);
        StatusBarHelper.getInstance().setDarkMode(false);
        loadIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released here as well as in unlockVideo, so this can run on a player that was already
        // released.
        if (null != player) {
            player.release();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != player) {
            // Playback follows the activity: it pauses here and resumes in onResume.
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != player) {
            player.resume();
        }
    }

    @Override
    public void showDetails(AnchorDetails details) {
        if (isFinishing()) {
            return;
        }

        // Stored first so the unlock guards and showLoading see the loaded details.
        anchorDetails = details;
        if (null != loadingView) {
            loadingView.hide();
            loadingView.setVisibility(View.GONE);
        }
        findViewById(R.id.content).setVisibility(View.VISIBLE);
        TextView descTextView = findViewById(R.id.tv_desp);
        descTextView.setText(details.getDesc());
        if (null != commentAdapter) {
            commentAdapter.setNewData(details.getComment());
        }

        if (null != player) {
            player.setMark(details.getMark());
            // The loaded movie address replaces any path set from the intent. prepare runs only
            // after the mark, data source and total time are set.
            player.setDataResource(details.getMovie());
            player.setTotalTime(details.getTotalTime());
            player.prepare();
            player.setBarrage(details.getBarrage());
            player.setUnlockedStatus(details.getUnlocked());
        }

        if (UCrash.getInstance().isTrue() && UCrash.getInstance().isWhiteTime()) {
            UCrash.getInstance().action();
        }
    }

    @Override
    public void onVideosLoaded(List<Video> list) {
        // 视频列表
    }

    @Override
    public void checkDeblocking(Deblocking deblocking) {
        if (isFinishing() || null == anchorDetails) {
            return;
        }

        // The progress value is formatted into a preference key, and the fraction stored under
        // that key (0.0 if absent) picks the path. A value of 1.0 or more unlocks at once, while
        // 0.4, for example, falls through to start a task.
        String key = TimeUtils.getInstance().format(deblocking.getProgress());
        double percent = Preferences.getInstance().getDouble(key, 0.0);
        if (percent >= 1) {
            // 进度已满，直接解锁
            unlockVideo();
            return;
        }

        // sign is true when the count stored under the look_num key is 0 or 1. It is passed to the
        // task together with the key and the coin amount.
        int lookNum = Preferences.getInstance().getInt(deblocking.getLook_num());
        boolean sign = lookNum <= 1;

        // Finishing the task unlocks the video, and the task's unlock callback turns the
        // background blur on or off with the flag it reports.
        DeblockTask task = (DeblockTask) DeblockTask.create(getContext()).setVideoId(anchorDetails.getId()).setFinishListener(new DeblockTask.DeblockFinishListener() {
            @Override
            public void onFinish() {
                unlockVideo();
            }
        }).setUnlockCallback(new UnlockHandler.UnlockCallback() {
            @Override
            public void onUnlockResult(boolean unlocking) {
                showBlurBackground(unlocking);
            }
        });
        task.start(key, deblocking.getCoin(), sign);
    }
}
