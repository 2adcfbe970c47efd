package oz.util.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows an animated GIF from its bytes. The frames and their delays are read from the GIF's
 * blocks; drawing a frame hands on to Android's own decoder (android.graphics.Movie). Each frame
 * change is told to the OnFrameChangeListener, so an owner that draws this view itself redraws.
 */
public class GifImageView extends ImageView {

    public interface OnFrameChangeListener {
        void OnFrameChange();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GifDecoder mDecoder;
    private OnFrameChangeListener mListener;
    private int mFrame;
    private boolean mAnimating;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            if (!mAnimating || mDecoder == null) {
                return;
            }
            // an owner drawing this view from its render thread locks it while drawing
            synchronized (GifImageView.this) {
                mFrame = (mFrame + 1) % mDecoder.getFrameCount();
            }
            invalidate();
            if (mListener != null) {
                mListener.OnFrameChange();
            }
            mHandler.postDelayed(this, mDecoder.getDelay(mFrame));
        }
    };

    public GifImageView(Context context) {
        super(context);
    }

    public void setOnFrameChangeListener(OnFrameChangeListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the image; bytes that are no GIF leave no decoder and no frames.
     */
    public void setBytes(byte[] bytes) {
        stopAnimation();
        mDecoder = GifDecoder.read(bytes);
        mFrame = 0;
        invalidate();
    }

    public GifDecoder getDecoder() {
        return mDecoder;
    }

    public int getFrameCount() {
        return mDecoder != null ? mDecoder.getFrameCount() : 0;
    }

    public void gotoFrame(int frame) {
        if (mDecoder != null && frame >= 0 && frame < mDecoder.getFrameCount()) {
            mFrame = frame;
            invalidate();
            if (mListener != null) {
                mListener.OnFrameChange();
            }
        }
    }

    /**
     * Returns whether the frames now run: only a GIF of more than one frame animates.
     */
    public boolean startAnimation() {
        if (!mAnimating && mDecoder != null && mDecoder.getFrameCount() > 1) {
            mAnimating = true;
            mHandler.postDelayed(mNextFrame, mDecoder.getDelay(mFrame));
        }
        return mAnimating;
    }

    public void stopAnimation() {
        mAnimating = false;
        mHandler.removeCallbacks(mNextFrame);
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDecoder != null) {
            mDecoder.draw(canvas, mFrame, getWidth(), getHeight());
        }
    }

    /**
     * The frames of a GIF: their count and delays from the block structure, their pixels from
     * Movie.
     */
    public static class GifDecoder {
        /** Delay for frames that give none or less than 20 ms, as browsers do. */
        static final int DEFAULT_DELAY = 100;

        private final int[] mDelays;
        private final Movie mMovie;

        private GifDecoder(int[] delays, Movie movie) {
            mDelays = delays;
            mMovie = movie;
        }

        /**
         * Null when the bytes are no GIF or hold no frame.
         */
        public static GifDecoder read(byte[] data) {
            if (data == null || data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
                return null;
            }
            int pos = 13 + colorTableSize(data[10]);
            ArrayList<Integer> delays = new ArrayList<>();
            int delay = 0;
            while (pos < data.length) {
                int block = data[pos++] & 0xff;
                if (block == 0x2C) {
                    // image descriptor, local color table, LZW code size, data sub-blocks
                    if (pos + 9 > data.length) {
                        break;
                    }
                    pos += 9 + colorTableSize(data[pos + 8]) + 1;
                    pos = skipSubBlocks(data, pos);
                    delays.add(delay < 20 ? DEFAULT_DELAY : delay);
                    delay = 0;
                } else if (block == 0x21 && pos < data.length) {
                    int label = data[pos++] & 0xff;
                    // graphic control extension: delay in 1/100 s at bytes 2-3 of its block
                    if (label == 0xF9 && pos + 4 < data.length && (data[pos] & 0xff) >= 4) {
                        delay = u16(data, pos + 2) * 10;
                    }
                    pos = skipSubBlocks(data, pos);
                } else {
                    // trailer or a damaged block
                    break;
                }
            }
            if (delays.isEmpty()) {
                return null;
            }
            int[] result = new int[delays.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = delays.get(i);
            }
            return new GifDecoder(result, Movie.decodeByteArray(data, 0, data.length));
        }

        private static int u16(byte[] data, int pos) {
            return (data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8);
        }

        private static int colorTableSize(byte flags) {
            return (flags & 0x80) != 0 ? 3 * (1 << ((flags & 0x07) + 1)) : 0;
        }

        private static int skipSubBlocks(byte[] data, int pos) {
            while (pos < data.length) {
                int size = data[pos++] & 0xff;
                if (size == 0) {
                    break;
                }
                pos += size;
            }
            return pos;
        }

        public int getFrameCount() {
            return mDelays.length;
        }

        public int getDelay(int frame) {
            return mDelays[frame];
        }

        /**
         * Draws the frame scaled to w x h: Movie shows the GIF at the time that frame starts.
         */
        void draw(Canvas canvas, int frame, int w, int h) {
            if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
                return;
            }
            int time = 0;
            for (int i = 0; i < frame; i++) {
                time += mDelays[i];
            }
            mMovie.setTime(time);
            canvas.save();
            canvas.scale((float) w / mMovie.width(), (float) h / mMovie.height());
            mMovie.draw(canvas, 0, 0);
            canvas.restore();
        }
    }
}
