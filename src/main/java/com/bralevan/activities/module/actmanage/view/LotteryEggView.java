/*
 * Egg-smashing lottery view: three eggs, a looping hammer animation and, for each egg, a winning
 * and a losing animation. The first tap on an egg cracks it, stops the hammer, records which egg
 * was hit in the hammer's tag and tells the listener. The caller then calls setBrokenResult with
 * the outcome, which plays that egg's animation and after a delay calls onEggAnimationEnd.
 * resetEggs returns all views to their starting state for another go; the listener must be set
 * before the first tap, since it is called without a check.
 */
package com.bralevan.activities.module.actmanage.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bralevan.activities.R;

public class LotteryEggView extends RelativeLayout implements View.OnClickListener{
    private Context context;
    private ImageView egg01View;
    private ImageView egg02View;
    private ImageView egg03View;
    private ImageView hammerView;
    private ImageView winning01View;
    private ImageView winning02View;
    private ImageView winning03View;
    private ImageView losing01View;
    private ImageView losing02View;
    private ImageView losing03View;

    private AnimationDrawable winning01Anim;
    private AnimationDrawable winning02Anim;
    private AnimationDrawable winning03Anim;
    private AnimationDrawable losing01Anim;
    private AnimationDrawable losing02Anim;
    private AnimationDrawable losing03Anim;
    private AnimationDrawable hammerAnim;

    private OnEggActionListener eggClickListener;
    private boolean eggBroken = false;    // 已点击砸蛋时为true，重置后为false

    public LotteryEggView(Context context) {
        super(context);
    }

    /**
     * Only this constructor, the one used when inflating from XML, stores the context and builds
     * the children.
     */
    public LotteryEggView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public LotteryEggView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the egg layout at the x420 height and keeps each animation drawable, so each
     * ImageView must have an AnimationDrawable as its drawable for the casts to hold.
     */
    public void initViews() {
        View eggLay = LayoutInflater.from(context).inflate(R.layout.actmanage_lottery_egg, null);
        eggLay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.x420)));
        this.addView(eggLay);

        hammerView = (ImageView) eggLay.findViewById(R.id.lottery_egg_hammer);
        hammerAnim = (AnimationDrawable)hammerView.getDrawable();
        hammerAnim.start();

        egg01View = (ImageView) eggLay.findViewById(R.id.lottery_egg01);
        egg02View = (ImageView) eggLay.findViewById(R.id.lottery_egg02);
        egg03View = (ImageView) eggLay.findViewById(R.id.lottery_egg03);
        egg01View.setOnClickListener(this);
        egg02View.setOnClickListener(this);
        egg03View.setOnClickListener(this);

        winning01View = (ImageView) eggLay.findViewById(R.id.lottery_egg01_winning);
        winning01Anim = (AnimationDrawable)winning01View.getDrawable();
        winning02View = (ImageView) eggLay.findViewById(R.id.lottery_egg02_winning);
        winning02Anim = (AnimationDrawable)winning02View.getDrawable();
        winning03View = (ImageView) eggLay.findViewById(R.id.lottery_egg03_winning);
        winning03Anim = (AnimationDrawable)winning03View.getDrawable();

        losing01View = (ImageView) eggLay.findViewById(R.id.lottery_egg01_losing);
        losing01Anim = (AnimationDrawable)losing01View.getDrawable();
        losing02View = (ImageView) eggLay.findViewById(R.id.lottery_egg02_losing);
        losing02Anim = (AnimationDrawable)losing02View.getDrawable();
        losing03View = (ImageView) eggLay.findViewById(R.id.lottery_egg03_losing);
        losing03Anim = (AnimationDrawable)losing03View.getDrawable();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Taps are accepted only while no egg is broken; later taps do nothing until resetEggs.
        if ((vId == R.id.lottery_egg01 || vId == R.id.lottery_egg02 || vId == R.id.lottery_egg03) && !eggBroken) {
            eggBroken = true;
            playEggBreak(v);

            // The tapped egg's id is kept on the hammer view for setBrokenResult to read.
            hammerView.setTag(vId);
        }
    }

    private void playEggBreak(View view) {
        // The listener is told of the tap before any view changes.
        eggClickListener.onEggTapped();

        hammerAnim.stop();
        hammerView.setVisibility(View.GONE);
        int id = view.getId();
        // The middle egg gets the large cracked picture and the outer two the small one, matching
        // the starting pictures set in resetEggs.
        if (id == R.id.lottery_egg01) {
            egg01View.setImageDrawable(context.getResources().getDrawable(R.drawable.img_activity03_smallegg02));
        } else if (id == R.id.lottery_egg02) {
            egg02View.setImageDrawable(context.getResources().getDrawable(R.drawable.img_activity03_egg02));
        } else if (id == R.id.lottery_egg03) {
            egg03View.setImageDrawable(context.getResources().getDrawable(R.drawable.img_activity03_smallegg02));
        }
    }

    /**
     * Must follow a tap, because the egg id comes from the hammer tag set in onClick. The chosen
     * egg is hidden and only its winning or losing view is shown and started.
     */
    public void setBrokenResult(boolean isWinning) {
        int eggId = (int) hammerView.getTag();
        if (isWinning) { // 中奖时播放被砸蛋对应的中奖动画
            if (eggId == R.id.lottery_egg01) {
                winning01View.setVisibility(View.VISIBLE);
                losing01View.setVisibility(View.GONE);
                egg01View.setVisibility(View.GONE);
                winning01Anim.start();
            } else if (eggId == R.id.lottery_egg02) {
                winning02View.setVisibility(View.VISIBLE);
                losing02View.setVisibility(View.GONE);
                egg02View.setVisibility(View.GONE);
                winning02Anim.start();
            } else if (eggId == R.id.lottery_egg03) {
                winning03View.setVisibility(View.VISIBLE);
                losing03View.setVisibility(View.GONE);
                egg03View.setVisibility(View.GONE);
                winning03Anim.start();
            }
        } else {
            if (eggId == R.id.lottery_egg01) {
                winning01View.setVisibility(View.GONE);
                losing01View.setVisibility(View.VISIBLE);
                egg01View.setVisibility(View.GONE);
                losing01Anim.start();
            } else if (eggId == R.id.lottery_egg02) {
                winning02View.setVisibility(View.GONE);
                losing02View.setVisibility(View.VISIBLE);
                egg02View.setVisibility(View.GONE);
                losing02Anim.start();
            } else if (eggId == R.id.lottery_egg03) {
                winning03View.setVisibility(View.GONE);
                losing03View.setVisibility(View.VISIBLE);
                egg03View.setVisibility(View.GONE);
                losing03Anim.start();
            }
        }

        // Adds up the frame durations of the first egg's winning animation, for example 10 frames
        // of 100 ms give 1000 ms; this one delay is used whatever egg or outcome was played.
        int animTime = 0;
        for (int i = 0; i < winning01Anim.getNumberOfFrames(); i++) {
            animTime += winning01Anim.getDuration(i);
        }
        // The end callback is posted on a new Handler for the calling thread after that delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                eggClickListener.onEggAnimationEnd();
            }
        }, animTime);

    }

    public void setEggOnClickListener(OnEggActionListener listener) {
        this.eggClickListener = listener;
    }

    /**
     * onEggTapped comes straight after a tap, onEggAnimationEnd after the result animation's
     * delay.
     */
    public interface OnEggActionListener {
        void onEggTapped();

        void onEggAnimationEnd();
    }

    public void resetEggs() {
        // Clears the broken flag first so taps are accepted again, then hides all results,
        // restores the intact egg pictures and restarts the hammer.
        eggBroken = false;
        winning01View.setVisibility(View.GONE);
        winning02View.setVisibility(View.GONE);
        winning03View.setVisibility(View.GONE);
        losing01View.setVisibility(View.GONE);
        losing02View.setVisibility(View.GONE);
        losing03View.setVisibility(View.GONE);

        egg01View.setVisibility(View.VISIBLE);
        egg01View.setImageDrawable(context.getResources().getDrawable(R.drawable.img_activity03_smallegg01));
        egg02View.setVisibility(View.VISIBLE);
        egg02View.setImageDrawable(context.getResources().getDrawable(R.drawable.img_activity03_egg01));
        egg03View.setVisibility(View.VISIBLE);
        egg03View.setImageDrawable(context.getResources().getDrawable(R.drawable.img_activity03_smallegg01));
        hammerView.setVisibility(View.VISIBLE);
        hammerAnim.start();
    }

}
