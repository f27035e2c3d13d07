/*
 * Lets the user place decoration bitmaps over a face photo, then drag, scale, rotate and delete
 * them by touch. init fits a cached photo to the screen and loads the shared delete and control
 * icons. addImage builds a fresh list of BitmapEntity stickers from LoadImage entries, and
 * setPosition anchors each one to JudgeEntity landmarks rescaled to the view's size. Every entity
 * keeps a matrix and nine mapped reference points in dstPs, which drawing, hit tests and gestures
 * all read. onTouchEvent picks the sticker under the finger through isOnOperateBit and marks only
 * that one as operating. On move it either translates the sticker or rescales and rotates it about
 * its centre, starting each time from a matrix saved on down. Entities flagged too large carry a
 * separate ctrlBit box, which is hit-tested, framed and transformed alongside them.
 */
package com.pelbevo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.pelbevo.activity.StarLightActivity;
import com.pelbevo.base.MainApplication;
import com.pelbevo.entity.BitmapEntity;
import com.pelbevo.entity.ImageEntity;
import com.pelbevo.entity.JudgeEntity;
import com.pelbevo.util.LoadImage;

import java.util.ArrayList;
import java.util.List;

import me.pelbevo.app.R;

public class StarLightView extends View {

    private Paint paintFrame;
    /**
     * determineBmp is only declared here; delBmp and ctrlBmp are the icons drawn at a selected
     * sticker's top-left and bottom-right corners.
     */
    private Bitmap determineBmp;
    private Bitmap delBmp;
    private Bitmap ctrlBmp;
    /**
     * Set from ctrlBmp's size in loadImage. They give the side lengths of the touch squares around
     * both corner icons, the offsets used to centre the icons, and the margin some positions in
     * setPosition keep from the view's edges.
     */
    private int controlBmpWidth;
    private int controlBmpHeight;
    /**
     * The box that getBitmap fits the photo into: the full display width, and 11/13 of the display
     * height less 40 px.
     */
    private int maxWidth, maxHeight;
    private int displayWidth;
    private int displayHeight;
    /**
     * bitmap is the scaled photo drawn at the view's origin; bit is the unscaled source taken from
     * the image cache.
     */
    private Bitmap bitmap;
    private Bitmap bit;
    /**
     * Scratch points refilled for each sticker in isOnOperateBit and handed to
     * JudgeEntity.pInQuadrangle, so that no Point objects are allocated per entity per event.
     */
    private Point cornerTopLeft;
    private Point cornerTopRight;
    private Point cornerBottomRight;
    private Point cornerBottomLeft;
    private Point touchPoint;
    private JudgeEntity entity;
    /**
     * Operation states kept in BitmapEntity.currentOper: SELECTED after a touch lands, TRANSLATE
     * once a move follows, SCALE while the bottom-right handle is dragged.
     */
    public static final int OPER_DEFAULT = -1;
    public static final int OPER_TRANSLATE = 0;
    public static final int OPER_SCALE = 1;
    public static final int OPER_ROTATE = 2;
    public static final int OPER_SELECTED = 3;
    /**
     * The operation and index of the sticker handled by the previous touch event. isOnOperateBit
     * reads them to keep hold of a dragged sticker when several overlap.
     */
    public int  lastOper;
    public int  lastIndex;
    /**
     * Codes returned by isOnCP: LEFT_TOP is the delete icon, RIGHT_BOTTOM the scale-and-rotate
     * icon.
     */
    public static final int CTR_NONE = 0;
    public static final int CTR_LEFT_TOP = 1;
    public static final int CTR_RIGHT_BOTTOM = 2;
    public static final int CTR_RIGHT_TOP = 3;
    public int  current_ctr = CTR_NONE;
    /**
     * Sticker entities. onDraw paints index 0 last, so it is on top. addImage replaces the whole
     * list.
     */
    public List<BitmapEntity> operateBitList;
    /**
     * Source bitmap for every too-large sticker's ctrlBit, loaded or cached in loadImage.
     */
    private Bitmap bitCtrl;
    private boolean isShowFrame;
    private Context mContext;
    /**
     * Overwritten by initCtrlDstP with the size of whichever control bitmap it last processed.
     */
    private int ctrlBmpWidth,ctrlBmpHeight;
    /**
     * True only while the current event is ACTION_DOWN. isOnOperateBit uses it to decide which
     * area of a too-large sticker counts as a hit.
     */
    private boolean isDown;
    /**
     * Cleared when a down lands on an operating too-large sticker and set again on ACTION_UP.
     * While it is false, too-large stickers that are not operating cannot be picked by their body.
     */
    private boolean isJudgeOnOpe;
    private PaintFlagsDrawFilter pfd;
    private Matrix matrix;
    public LoadImage loadImage;
    /**
     * Choose which LoadImage getter (getImageA to getImageD) addImage reads from.
     */
    private static final int FOLDER_A = 1;
    private static final int FOLDER_B = 2;
    private static final int FOLDER_C = 3;
    private static final int FOLDER_D = 4;

    public StarLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        init();
    }

    public void init(){
        // Face landmark points used by setPosition. They are in display coordinates and pass
        // through conversion before use.
        entity = MainApplication.getInstance().judgeEntity;

        operateBitList = new ArrayList<BitmapEntity>();
        maxWidth = MainApplication.getInstance().displayWidth;
        // Example: with a 1080x1920 display, 1920*11/13 = 1624 in integer division, and less 40
        // gives maxHeight 1584.
        maxHeight = MainApplication.getInstance().displayHeight * 11 / 13 - 40;
        displayWidth = MainApplication.getInstance().displayWidth;
        displayHeight = MainApplication.getInstance().displayHeight;
        cornerTopLeft = new Point();
        cornerTopRight = new Point();
        cornerBottomRight = new Point();
        cornerBottomLeft = new Point();
        touchPoint = new Point();
        // Reused by getBitmap as its scale matrix, so it must exist before getBitmap runs below.
        matrix = new Matrix();

        loadImage = new LoadImage(mContext);

        // White 3 px stroke used by drawFrame to outline the operating sticker.
        paintFrame = new Paint();
        paintFrame.setColor(0xffffffff);
        paintFrame.setAlpha(0xff);
        paintFrame.setAntiAlias(true);
        paintFrame.setStrokeWidth(3);
        paintFrame.setStyle(Paint.Style.STROKE);

        // The photo is only loaded if the cache holds a live edit_bit. Otherwise bitmap stays null
        // and onDraw shows stickers alone.
        if(MainApplication.getInstance().imageCache.isCached("edit_bit")
                && !MainApplication.getInstance().imageCache.get("edit_bit").isRecycled()) {
            bit = MainApplication.getInstance().imageCache.get("edit_bit");
            if(bit == null || bit.isRecycled()) {
                // Falls back to reloading the photo from the current entity's URI when the cache
                // returns null or a recycled bitmap.
                bit = MainApplication.getInstance().getImage.getImage(MainApplication.getInstance().entity.getUri().toString());
            }
            getBitmap(bit);
        }

        // Must run before any touch handling, because isOnCP and drawControlPoints depend on
        // ctrlBmp, delBmp and controlBmpWidth/Height being set here.
        loadImage();

        // Clears no flags and adds anti-aliasing and bitmap filtering to every draw call on the
        // canvas, which smooths rotated and scaled stickers.
        pfd = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG |Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Draws the photo at (0,0), then each sticker through its own matrix, then a frame and the two
     * corner icons around the operating one.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.setDrawFilter(pfd);

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }

        if (operateBitList != null) {

            // Iterates from the end so that index 0 is painted last and appears topmost. This
            // matches isOnOperateBit, which prefers the first hit when stickers overlap.
            for (int i = operateBitList.size() - 1; i > -1; i--) {
                canvas.drawBitmap(operateBitList.get(i).getBitmap(),
                        operateBitList.get(i).getMatrix(), null);

                if (operateBitList.get(i).isOperation) {

                    // A too-large sticker has its frame and icons drawn around its ctrlBit box
                    // rather than around its own outline.
                    if (operateBitList.get(i).isTooLarge()) {
                        drawFrame(canvas, operateBitList.get(i).ctrlBit);
                        drawControlPoints(canvas, operateBitList.get(i).ctrlBit);
                        System.out.println("operateBitList.get(i).isTooLarge");
                    } else {
                        drawFrame(canvas, operateBitList.get(i));
                        drawControlPoints(canvas, operateBitList.get(i));
                    }
                }
            }
        }
    }

    /**
     * Runs on every touch event. It picks the target sticker, gives it sole operating status,
     * handles select, delete, scale-rotate and drag by action, then stores lastOper, lastIndex and
     * lastPoint for the next event. It always returns true and redraws.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (operateBitList != null) {

            // Must be set before isOnOperateBit runs, because the hit test for too-large stickers
            // reads isDown.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isDown = true;
            } else {
                isDown = false;
            }

            int index = -1;
            int evX = (int) event.getX();
            int evY = (int) event.getY();

            index = isOnOperateBit(evX, evY, lastIndex, lastOper, event);

            System.out.println("onTouchEvent index==" + index);

            // Exactly one sticker ends up operating. With index -1 every sticker loses its frame,
            // so tapping empty space deselects.
            for (int i = 0; i < operateBitList.size(); i++) {

                if (index != i) {
                    operateBitList.get(i).setOperation(false);
                } else {
                    operateBitList.get(i).setOperation(true);
                }
            }

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    if (index != -1) {
                        // Restores the operation saved from this sticker's previous gesture before
                        // it is replaced with SELECTED below.
                        operateBitList.get(index).currentOper = operateBitList.get(index).lastOper;

                        // Records which corner icon the finger is on. That value persists into
                        // ACTION_MOVE and decides between scale-rotate and drag.
                        if (operateBitList.get(index).isTooLarge()) {
                            operateBitList.get(index).setCurrentPoint(
                                    isOnCP(evX, evY, operateBitList.get(index).ctrlBit));
                        } else {
                            operateBitList.get(index).setCurrentPoint(
                                    isOnCP(evX, evY, operateBitList.get(index)));
                        }

                        operateBitList.get(index).setCurrentOper(OPER_SELECTED);

                        // On a corner icon, the gesture baseline is saved: finger distance and
                        // angle from the sticker centre, the current matrix (and the ctrlBit's),
                        // and the pivot. Each move then rebuilds the transform from this snapshot
                        // rather than compounding.
                        if (operateBitList.get(index).getCurrentPoint() != CTR_NONE
                                && operateBitList.get(index).isOperation) {
                            //保存旋转到初始状态的距离、角度、源矩阵,以及中心位置
                            operateBitList.get(index)
                                    .setOldDistance(spacing(event, operateBitList.get(index)));
                            operateBitList.get(index)
                                    .setOldRotation(rotation(event, operateBitList.get(index)));
                            operateBitList.get(index).savedMatrix.set(operateBitList.get(index)
                                    .getMatrix());

                            if (operateBitList.get(index).isTooLarge()) {
                                operateBitList.get(index).ctrlBit.savedMatrix.set(
                                        operateBitList.get(index).ctrlBit.getMatrix());
                            }

                            midPoint(operateBitList.get(index).getMid(), event,
                                    operateBitList.get(index));

                            System.out.println("getCurrentOper down=="
                                    + operateBitList.get(index).getCurrentOper());
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (index != -1) {
                        operateBitList.get(index).setCurrentOper(OPER_SELECTED);

                        // The snapshot is taken again on lift, so the next gesture starts from the
                        // sticker's final transform.
                        if (operateBitList.get(index).isTooLarge()) {
                            operateBitList.get(index).setCurrentPoint(
                                    isOnCP(evX, evY, operateBitList.get(index).ctrlBit));
                        } else {
                            operateBitList.get(index).setCurrentPoint(
                                    isOnCP(evX, evY, operateBitList.get(index)));
                        }

                        if (operateBitList.get(index).getCurrentPoint() != CTR_NONE
                                && operateBitList.get(index).isOperation) {

                            operateBitList.get(index).setCurrentOper(OPER_SELECTED);
                            operateBitList.get(index).setOldDistance(
                                    spacing(event, operateBitList.get(index)));
                            operateBitList.get(index).setOldRotation(
                                    rotation(event, operateBitList.get(index)));
                            operateBitList.get(index).getSavedMatrix()
                                    .set(operateBitList.get(index).matrix);

                            if (operateBitList.get(index).isTooLarge()) {
                                operateBitList.get(index).ctrlBit.savedMatrix.set(operateBitList
                                        .get(index).ctrlBit.matrix);
                            }

                            midPoint(operateBitList.get(index).getMid(), event,
                                    operateBitList.get(index));
                            System.out.println("midPoint up");
                        }

                        // Lifting on the delete icon removes the sticker. The hit test is then
                        // rerun so that index refers to a sticker still in the list for the
                        // bookkeeping below, or is -1.
                        if (operateBitList.get(index).getCurrentPoint() == CTR_LEFT_TOP
                                && operateBitList.get(index).isOperation) {
                            operateBitList.remove(index);

                            // if operate bitmap is removed, will get next
                            // operate bitmap.
                            // Go on the following operation

                            index = isOnOperateBit(evX, evY, lastIndex, lastOper, event);
                        }
                    }
                    isJudgeOnOpe = true;
                    System.out.println("pInQuadrangle isJudgeOnOpe=true;");
                    break;
                case MotionEvent.ACTION_MOVE:

                    if (index != -1) {
                        System.out.println("getCurrentOper move=="
                                + operateBitList.get(index).getCurrentOper());
                        // The handle drag applies scale = newDist/oldDist and a rotation by the
                        // angle change, both about the saved centre. Example: the distance goes
                        // from 100 to 150 and the angle from 45 to 90 degrees, giving a 1.5x scale
                        // and a 45 degree turn.
                        if (operateBitList.get(index).getCurrentPoint() == CTR_RIGHT_BOTTOM
                                && operateBitList.get(index).isOperation()) {
                            operateBitList.get(index).setCurrentOper(OPER_SCALE);

                            // Starting from savedMatrix on every move makes the transform absolute
                            // relative to the down event, so rounding or repeated events cannot
                            // accumulate.
                            operateBitList.get(index).temporaryMatrix
                                    .set(operateBitList.get(index).getSavedMatrix());

                            float rotation = rotation(event, operateBitList.get(index))
                                    - operateBitList.get(index).getOldRotation();
                            float newDist = spacing(event, operateBitList.get(index));
                            float scale = newDist
                                    / operateBitList.get(index).getOldDistance();

                            operateBitList.get(index).temporaryMatrix.postScale(scale, scale,
                                    operateBitList.get(index).getMid().x,
                                    operateBitList.get(index).getMid().y);
                            operateBitList.get(index).temporaryMatrix.postRotate(rotation,
                                    operateBitList.get(index).getMid().x,
                                    operateBitList.get(index).getMid().y);

                            operateBitList
                                    .get(index)
                                    .temporaryMatrix
                                    .mapPoints(operateBitList.get(index).dstPs,
                                            operateBitList.get(index).srcPs);

                            // dstPs is remapped from srcPs so that the frame, icons and later hit
                            // tests follow the new shape.
                            operateBitList.get(index).matrix
                                    .set(operateBitList.get(index).temporaryMatrix);
                            operateBitList.get(index).matrix.mapPoints(
                                    operateBitList.get(index).dstPs,
                                    operateBitList.get(index).srcPs);

                            System.out.println("getCurrentPoint()== CTR_RIGHT_BOTTOM ");

                            // The ctrlBit box gets the same rotation and scale about the same
                            // pivot. A uniform scale and a rotation about one point commute, so
                            // doing them in the opposite order gives the same matrix.
                            if (operateBitList.get(index).isTooLarge()) {
                                operateBitList.get(index).ctrlBit.temporaryMatrix
                                        .set(operateBitList.get(index).ctrlBit.getSavedMatrix());
                                operateBitList.get(index).ctrlBit.temporaryMatrix.postRotate(
                                        rotation, operateBitList.get(index).getMid().x,
                                        operateBitList.get(index).getMid().y);
                                operateBitList.get(index).ctrlBit.temporaryMatrix.postScale(scale,
                                        scale, operateBitList.get(index).getMid().x,
                                        operateBitList.get(index).getMid().y);

                                operateBitList
                                        .get(index)
                                        .ctrlBit
                                        .temporaryMatrix
                                        .mapPoints(operateBitList.get(index).ctrlBit.dstPs,
                                                operateBitList.get(index).ctrlBit.srcPs);

                                operateBitList.get(index).ctrlBit.matrix
                                        .set(operateBitList.get(index).ctrlBit.temporaryMatrix);
                                operateBitList.get(index).ctrlBit.matrix.mapPoints(
                                        operateBitList.get(index).ctrlBit.dstPs,
                                        operateBitList.get(index).ctrlBit.srcPs);
                            }

                        } else {
                            // Any move that did not start on the handle turns a freshly selected
                            // sticker into a drag. That applies only to the operating sticker.
                            if (operateBitList.get(index).getCurrentOper() == OPER_SELECTED
                                    && operateBitList.get(index).isOperation()) {
                                operateBitList.get(index).setCurrentOper(OPER_TRANSLATE);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            if (index != -1) {
                // Translation happens after the switch, so the move that flips SELECTED to
                // TRANSLATE already shifts the sticker.
                if (operateBitList.get(index).getCurrentOper() == OPER_TRANSLATE) {
                    translate(evX, evY, operateBitList.get(index));

                    if (operateBitList.get(index).isTooLarge()) {
                        translate(evX, evY, operateBitList.get(index).ctrlBit);
                    }
                }
            }

            if (index != -1) {
                lastOper = operateBitList.get(index).getCurrentOper();
                lastIndex = index;

                // lastPoint is updated on every event, including down. The first move's drag
                // offset is therefore measured from the touch-down position.
                operateBitList.get(index).lastPoint.x = evX;
                operateBitList.get(index).lastPoint.y = evY;

                if (operateBitList.get(index).isTooLarge()) {
                    operateBitList.get(index).ctrlBit.lastPoint.x = evX;
                    operateBitList.get(index).ctrlBit.lastPoint.y = evY;
                }
            }

        }

        invalidate();

        return true;
    }

    /**
     * Outlines the quadrilateral through the mapped corners top-left, top-right, bottom-right and
     * bottom-left (dstPs pairs 0, 4, 8 and 12). It follows any rotation.
     */
    private void drawFrame(Canvas canvas, BitmapEntity bitmap) {
        Path path = new Path();

        path.moveTo(bitmap.dstPs[0], bitmap.dstPs[1]);
        path.lineTo(bitmap.dstPs[4], bitmap.dstPs[5]);
        path.lineTo(bitmap.dstPs[8], bitmap.dstPs[9]);
        path.lineTo(bitmap.dstPs[12], bitmap.dstPs[13]);
        path.close();
        canvas.drawPath(path, paintFrame);
    }

    /**
     * Hit-tests the two icon squares, each sized like ctrlBmp and centred on the top-left and
     * bottom-right mapped corners. The top-left (delete) square is checked first, so it wins where
     * both overlap.
     */
    private int isOnCP(int evx, int evy, BitmapEntity bitmap) {

        int ctrPoint = CTR_NONE;

        RectF rect1 = new RectF(bitmap.dstPs[0] - controlBmpWidth / 2f,
                bitmap.dstPs[1] - controlBmpHeight / 2f, bitmap.dstPs[0]
                + controlBmpWidth / 2f, bitmap.dstPs[1] + controlBmpHeight / 2f);

        RectF rect2 = new RectF(bitmap.dstPs[8] - controlBmpWidth / 2f,
                bitmap.dstPs[9] - controlBmpHeight / 2f, bitmap.dstPs[8]
                + controlBmpWidth / 2f, bitmap.dstPs[9] + controlBmpHeight / 2f);

        if (rect1.contains(evx, evy)) {
            ctrPoint = CTR_LEFT_TOP;
            System.out.println("CTR_LEFT_TOP");
        } else if (rect2.contains(evx, evy)) {
            ctrPoint = CTR_RIGHT_BOTTOM;
            System.out.println("CTR_RIGHT_BOTTOM");
        } else {
            ctrPoint = CTR_NONE;
            System.out.println("CTR_NONE");
        }

        return ctrPoint;
    }

    //判断点(event.getX(),event.getY())在哪个图片上
    private int isOnOperateBit(int evX, int evY, int lastIndex, int lastOpe, MotionEvent event) {

        // index is not reset per sticker. Once any sticker has matched, the corner-icon fallback
        // below is skipped for every later one. With a single hit, index is that sticker; with
        // none it stays -1.
        int index = -1;
        List<Integer> indexList = new ArrayList<Integer>();

        for (int i = 0; i < operateBitList.size(); i++) {

            cornerTopLeft.set((int) operateBitList.get(i).dstPs[0], (int) operateBitList.get(i).dstPs[1]);
            cornerTopRight.set((int) operateBitList.get(i).dstPs[4], (int) operateBitList.get(i).dstPs[5]);
            cornerBottomRight.set((int) operateBitList.get(i).dstPs[8], (int) operateBitList.get(i).dstPs[9]);
            cornerBottomLeft.set((int) operateBitList.get(i).dstPs[12], (int) operateBitList.get(i).dstPs[13]);
            touchPoint.set(evX, evY);

            // For an operating too-large sticker, a down only counts inside its ctrlBit box, while
            // other events count anywhere inside its own outline. A non-operating too-large
            // sticker is hit by its outline only while isJudgeOnOpe is true.
            if (operateBitList.get(i).isTooLarge) {

                if (operateBitList.get(i).isOperation) {

                    if (isDown) {

                        if (isOnCtrlBit(evX, evY, operateBitList.get(i).ctrlBit) && isDown) {
                            System.out.println("isOperation isOnCtrlBit");
                            index = i;
                            indexList.add(index);
                        }
                        // Cleared on any down over an operating too-large sticker, even when the
                        // touch misses its ctrlBit. This blocks body hits on other too-large
                        // stickers until the next ACTION_UP.
                        isJudgeOnOpe = false;
                    } else {

                        if (JudgeEntity.pInQuadrangle(cornerTopLeft, cornerTopRight,
                                cornerBottomRight, cornerBottomLeft, touchPoint)) {
                            index = i;
                            indexList.add(index);
                        }
                    }
                    System.out.println("pInQuadrangle isJudgeOnOpe=false;");
                } else {

                    if (JudgeEntity.pInQuadrangle(cornerTopLeft, cornerTopRight,
                            cornerBottomRight, cornerBottomLeft, touchPoint) && isJudgeOnOpe) {
                        System.out.println("isOperation pInQuadrangle");
                        index = i;
                        indexList.add(index);
                    }
                }
            } else {

                if (JudgeEntity.pInQuadrangle(cornerTopLeft, cornerTopRight, cornerBottomRight,
                        cornerBottomLeft, touchPoint)) {
                    index = i;
                    indexList.add(index);
                }
            }

            // The icons stick out half their size beyond the outline, so touches on that outer
            // part are caught here.
            if (index == -1) {
                int ctr;

                if (operateBitList.get(i).isTooLarge) {
                    ctr = isOnCP(evX, evY, operateBitList.get(i).getCtrlBit());
                } else {
                    ctr = isOnCP(evX, evY, operateBitList.get(i));
                }

                if (ctr != CTR_NONE) {
                    index = i;
                    indexList.add(index);
                }
            }
        }

        // With several overlapping hits, a sticker that was being dragged keeps the touch
        // (lastIndex), so sliding over another sticker does not switch targets. Otherwise the
        // lowest index, which is drawn on top, is chosen.
        if (indexList.size() > 1 && lastOpe == OPER_TRANSLATE) {
            index = lastIndex;
            System.out.println("lastIndex==" + lastIndex);
        } else if (indexList.size() > 1) {
            index = indexList.get(0);
            System.out.println("lastIndex==" + lastIndex);
        }

        System.out.println("ddddd  index==" + index);

        return index;
    }

    // 判断是否在控制框上
    private boolean isOnCtrlBit(int envX, int envY, BitmapEntity bit) {

        // Returns true when the point lies inside the quadrilateral of the box's four mapped
        // corners, as decided by JudgeEntity.pInQuadrangle.
        boolean isOnCtrl = true;

        Point cornerTopLeft = new Point((int) bit.dstPs[0], (int) bit.dstPs[1]);
        Point cornerTopRight = new Point((int) bit.dstPs[4], (int) bit.dstPs[5]);
        Point cornerBottomRight = new Point((int) bit.dstPs[8], (int) bit.dstPs[9]);
        Point cornerBottomLeft = new Point((int) bit.dstPs[12], (int) bit.dstPs[13]);
        Point touchPoint = new Point(envX, envY);

        if (JudgeEntity.pInQuadrangle(cornerTopLeft, cornerTopRight,
                cornerBottomRight, cornerBottomLeft, touchPoint)) {
            System.out.println("isOnCtrlBit");
        } else {
            System.out.println("! isOnCtrlBit");
            isOnCtrl = false;
        }

        return isOnCtrl;
    }

    private void drawControlPoints(Canvas canvas, BitmapEntity bitmap) {
        // Both icons are centred with ctrlBmp's dimensions using integer halves. The control icon
        // sits on the bottom-right corner and the delete icon on the top-left.
        canvas.drawBitmap(ctrlBmp, bitmap.dstPs[8] - controlBmpWidth / 2,
                bitmap.dstPs[9] - controlBmpHeight / 2, null);
        canvas.drawBitmap(delBmp, bitmap.dstPs[0] - controlBmpWidth / 2,
                bitmap.dstPs[1] - controlBmpHeight / 2, null);
    }

    /**
     * 添加新贴图到操作列表
     */
    public void addImage(int index, int folder) {
        // Previous stickers are dropped: the list is replaced before the chosen folder's entries
        // are added.
        operateBitList = new ArrayList<BitmapEntity>();

        if (folder == FOLDER_A) {
            System.out.println("folder == A index=" + index);
            // For each entry, the resource is decoded, transformed by the entry's own matrix via
            // getWound, and wrapped by initBitmap, which appends it to the new list.
            ImageEntity[] imageEntity = loadImage.getImageA(index);

            for (int i = 0; i < imageEntity.length; i++) {
                Bitmap woundBit = BitmapFactory.decodeResource(mContext.getResources(),
                        imageEntity[i].getImageId());

                System.out.println("111 woundBit.width==" + woundBit.getWidth() + " height=="
                        + woundBit.getHeight());

                woundBit = getWound(woundBit, imageEntity[i].getImageMatrix());

                System.out.println("222 woundBit.width==" + woundBit.getWidth() + " height=="
                        + woundBit.getHeight());

                initBitmap(woundBit, imageEntity[i]);
            }

        } else if (folder == FOLDER_B) {
            System.out.println("folder == B index=" + index);
            ImageEntity[] imageEntity = loadImage.getImageB(index);

            for (int i = 0; i < imageEntity.length; i++) {
                Bitmap woundBit = BitmapFactory.decodeResource(mContext.getResources(),
                        imageEntity[i].getImageId());
                woundBit = getWound(woundBit, imageEntity[i].getImageMatrix());
                initBitmap(woundBit, imageEntity[i]);
            }
        } else if (folder == FOLDER_C) {
            System.out.println("folder == C index=" + index);
            ImageEntity[] imageEntity = loadImage.getImageC(index);

            for (int i = 0; i < imageEntity.length; i++) {
                Bitmap woundBit = BitmapFactory.decodeResource(mContext.getResources(),
                        imageEntity[i].getImageId());
                woundBit = getWound(woundBit, imageEntity[i].getImageMatrix());
                initBitmap(woundBit, imageEntity[i]);
            }
        } else if (folder == FOLDER_D) {
            System.out.println("folder == D index=" + index);
            ImageEntity[] imageEntity = loadImage.getImageD(index);

            for (int i = 0; i < imageEntity.length; i++) {
                Bitmap woundBit = BitmapFactory.decodeResource(mContext.getResources(),
                        imageEntity[i].getImageId());
                woundBit = getWound(woundBit, imageEntity[i].getImageMatrix());
                initBitmap(woundBit, imageEntity[i]);
            }
        }

        // Placement runs once all entities exist, then the view redraws with every new sticker
        // framed.
        setPosition(operateBitList);

        invalidate();
    }


    //设置位置
    public void setPosition(List<BitmapEntity> bitList) {

        // For each sticker, its imagePosition code (1 to 27) selects an anchor. Most codes centre
        // the sticker horizontally on a converted face landmark and set its top relative to
        // another landmark. Example for code 2: eye at (300,400) and a 120x90 bitmap give a
        // translate of (240,340), which puts the eye at the middle, two thirds of the way down.
        // Any other code leaves the matrix unchanged.
        for (int i = 0; i < bitList.size(); i++) {

            if (bitList.get(i).getImagePosition() == 1) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.center).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.head1).y
                        );

            } else if (bitList.get(i).getImagePosition() == 2) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.pEyeL).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.pEyeL).y - bitList.get(i).bitmap.getHeight() * 2 / 3
                        );

            } else if (bitList.get(i).getImagePosition() == 3) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.pEyeR).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.pEyeR).y - bitList.get(i).bitmap.getHeight() * 2 / 3
                        );

            } else if (bitList.get(i).getImagePosition() == 4) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.center).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.pEyebrowsL).y
                        );

            } else if (bitList.get(i).getImagePosition() == 5) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.center).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.mouth1).y
                        );

            } else if (bitList.get(i).getImagePosition() == 6) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.center).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.mouth1).y - bitList.get(i).bitmap.getHeight() / 2
                        );

            } else if (bitList.get(i).getImagePosition() == 7) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.center).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.pBiteChin).y
                        );

            } else if (bitList.get(i).getImagePosition() == 8) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.center).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.pNose).y
                        );
            } else if (bitList.get(i).getImagePosition() == 9) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.center).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.mouth2).y
                        );
            } else if (bitList.get(i).getImagePosition() == 10) {
                // Places the sticker at the bottom-right of the view, inset by controlBmpWidth on
                // both axes so that the corner icon stays visible.
                bitList.get(i).matrix.setTranslate(
                        getWidth() - bitList.get(i).bitmap.getWidth() - controlBmpWidth,
                        getHeight() - bitList.get(i).bitmap.getHeight() - controlBmpWidth
                        );
            } else if (bitList.get(i).getImagePosition() == 11) {
                bitList.get(i).matrix.setTranslate(conversion(entity.center).x, conversion(entity.mouth3).y
                        );
            } else if (bitList.get(i).getImagePosition() == 12) {
                bitList.get(i).matrix.setTranslate(
                        controlBmpWidth,
                        getHeight() - bitList.get(i).bitmap.getHeight() - controlBmpWidth
                        );
            } else if (bitList.get(i).getImagePosition() == 13) {
                bitList.get(i).matrix.setTranslate(conversion(entity.eyeL1).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.mouth1).y
                        );
            } else if (bitList.get(i).getImagePosition() == 14) {
                // Centres the sticker horizontally and sets it flush on the view's bottom edge.
                bitList.get(i).matrix.setTranslate(
                        getWidth() / 2 - bitList.get(i).bitmap.getWidth() / 2,
                        getHeight() - bitList.get(i).bitmap.getHeight()
                        );
            } else if (bitList.get(i).getImagePosition() == 15) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.center).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.pGlassesL).y
                                - bitList.get(i).bitmap.getHeight() / 2
                        );

            } else if (bitList.get(i).getImagePosition() == 16) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.center).x,
                        conversion(entity.mouth4).y
                                - bitList.get(i).bitmap.getHeight() / 2
                        );
            } else if (bitList.get(i).getImagePosition() == 17) {
                bitList.get(i).matrix.setTranslate(conversion(entity.center).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.pGlassesL).y
                                - bitList.get(i).bitmap.getHeight() / 2);
            } else if (bitList.get(i).getImagePosition() == 18) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.center).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.mouth1).y
                        );
            } else if (bitList.get(i).getImagePosition() == 19) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.center).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.head1).y - bitList.get(i).bitmap.getHeight() / 2
                        );
            } else if (bitList.get(i).getImagePosition() == 20) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.center).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.head1).y - bitList.get(i).bitmap.getHeight() / 4
                        );
            } else if (bitList.get(i).getImagePosition() == 21) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.center).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.head1).y - bitList.get(i).bitmap.getHeight() / 10
                        );
            } else if (bitList.get(i).getImagePosition() == 22) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.center).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.pEyebrowsL).y - 50
                        );
            } else if (bitList.get(i).getImagePosition() == 23) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.center).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.mouth1).y - 30
                        );
            } else if (bitList.get(i).getImagePosition() == 24) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.center).x - bitList.get(i).bitmap.getWidth() / 2,
                        conversion(entity.head1).y - bitList.get(i).bitmap.getHeight() / 7
                        );

            } else if (bitList.get(i).getImagePosition() == 25) {
                // Left edge flush with the view, bottom inset by controlBmpWidth.
                bitList.get(i).matrix.setTranslate(
                        0,
                        getHeight() - bitList.get(i).bitmap.getHeight() - controlBmpWidth
                        );

            } else if (bitList.get(i).getImagePosition() == 26) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.center).x
                                - bitList.get(i).bitmap.getWidth() * 2 / 3 + 10,
                        conversion(entity.head1).y - bitList.get(i).bitmap.getHeight() / 15
                        );
            } else if (bitList.get(i).getImagePosition() == 27) {
                bitList.get(i).matrix.setTranslate(
                        conversion(entity.center).x - bitList.get(i).bitmap.getWidth() / 2
                                - 30,
                        conversion(entity.head1).y
                        );
            }

            // Maps the stored dstPs in place through the new matrix, so the frame and hit tests
            // match where the sticker is drawn.
            bitList.get(i).matrix.mapPoints(bitList.get(i).dstPs);

            // Too-large stickers need their ctrlBit built after positioning, because its placement
            // reads the sticker's mapped dstPs.
            if(bitList.get(i).isTooLarge()){
                initCtrlBitmap(bitCtrl, bitList.get(i));
            }
        }
    }

    /**
     * Every new entity starts as operating, so onDraw frames it straight away. Its too-large, move
     * and position flags are copied from the ImageEntity.
     */
    public void initBitmap(Bitmap bitmap,ImageEntity image) {
        isShowFrame = true;
        BitmapEntity operateBit = new BitmapEntity();
        operateBit.setBitmap(bitmap);
        operateBit.setDstPs(initDstP(operateBit));
        operateBit.setOperation(true);
        operateBit.setTooLarge(image.isTooLarge());
        operateBit.setMoveDown(image.isMoveDown);
        operateBit.setMoveUp(image.isMoveUp);
        operateBit.setMoveRight(image.isMoveRight);
        operateBit.setImagePosition(image.getImagePosition());
        operateBitList.add(operateBit);
    }

    /**
     * Creates the ctrlBit from the shared control bitmap. If isMoveUp is set, it is centred
     * horizontally on the top-middle point and its top sits half its height below that point. If
     * isMoveRight is set, its left edge is at that point. Otherwise it is centred on the sticker's
     * centre.
     */
    public void initCtrlBitmap(Bitmap bitmap, BitmapEntity operateBit) {
        operateBit.setCtrlBit(new BitmapEntity());
        operateBit.ctrlBit.bitmap = bitmap;

        if(operateBit.isMoveUp){
            operateBit.ctrlBit.matrix.setTranslate(operateBit.dstPs[2] - bitmap.getWidth() / 2,
                    operateBit.dstPs[3] + bitmap.getHeight() / 2);
        }else if(operateBit.isMoveRight){
            operateBit.ctrlBit.matrix.setTranslate(operateBit.dstPs[2],
                    operateBit.dstPs[3] + bitmap.getHeight() / 2);
        }else{
            operateBit.ctrlBit.matrix.setTranslate(operateBit.dstPs[16] - bitmap.getWidth() / 2,
                    operateBit.dstPs[17] - bitmap.getHeight() / 2);
        }

        operateBit.ctrlBit.dstPs = initCtrlDstP(bitmap, operateBit);
    }

    /**
     * Builds nine reference points as x,y pairs: the corners clockwise from top-left with the edge
     * midpoints between them, and the centre at indices 16 and 17. dstPs is a separate clone, so
     * mapping never alters srcPs. Halves use integer division, so a 101 px width gives 50.
     */
    public float[] initDstP(BitmapEntity operateBit) {
        int bwidth = operateBit.getBitmap().getWidth();
        int bheight = operateBit.getBitmap().getHeight();
        float[] dstPs;
        float srcPs[] = { 0, 0, bwidth / 2, 0, bwidth, 0, bwidth,
                bheight / 2, bwidth, bheight, bwidth / 2, bheight, 0, bheight,
                0, bheight / 2, bwidth / 2, bheight / 2 };

        dstPs = srcPs.clone();
        operateBit.setDstPs(dstPs);
        operateBit.setSrcPs(srcPs);
        operateBit.getMatrix().mapPoints(dstPs, srcPs);

        return dstPs;
    }

    /**
     * Same nine-point layout as initDstP, but for the ctrlBit. It also overwrites the ctrlBmpWidth
     * and ctrlBmpHeight fields.
     */
    public float[] initCtrlDstP(Bitmap bitmap, BitmapEntity operateBit) {
        float ctrlDstPs[];
        ctrlBmpWidth = bitmap.getWidth();
        ctrlBmpHeight = bitmap.getHeight();
        float ctrlSrcPs[] = { 0, 0, ctrlBmpWidth / 2, 0, ctrlBmpWidth, 0,
                ctrlBmpWidth, ctrlBmpHeight / 2, ctrlBmpWidth, ctrlBmpHeight,
                ctrlBmpWidth / 2, ctrlBmpHeight, 0, ctrlBmpHeight, 0,
                ctrlBmpHeight / 2, ctrlBmpWidth / 2, ctrlBmpHeight / 2 };

        ctrlDstPs = ctrlSrcPs.clone();
        operateBit.ctrlBit.setDstPs(ctrlDstPs);
        operateBit.ctrlBit.setSrcPs(ctrlSrcPs);
        operateBit.ctrlBit.getMatrix().mapPoints(ctrlDstPs, ctrlSrcPs);

        return ctrlDstPs;
    }

    /**
     * Scales the photo to fit the maxWidth x maxHeight box, keeping its aspect ratio. Example:
     * with a 1080x1584 box, a 1000x2000 portrait image is taller than the box ratio, so it scales
     * by 1584/2000 = 0.792 to 792x1584. Square and landscape images are fitted to the full width.
     * The resulting size is published to StarLightActivity.
     */
    private Bitmap getBitmap(Bitmap bit) {

        System.out.println("Bitmap.width==" + bit.getWidth() + " height=" + bit.getHeight());

        if (bit.getWidth() < bit.getHeight()) {
            if ((float) bit.getHeight() / bit.getWidth() > (float) maxHeight / maxWidth) {
                // The target width is computed in integer arithmetic before the float division, so
                // the horizontal factor can differ slightly from the vertical one.
                matrix.setScale((float) (maxHeight * bit.getWidth() / bit.getHeight())
                        / bit.getWidth(), (float) maxHeight / bit.getHeight());
                System.out.println("editView bit.getWidth() < pictureHeight  1");
            } else if ((float) bit.getHeight() / bit.getWidth() == (float) maxHeight / maxWidth) {
                matrix.setScale((float) maxWidth / bit.getWidth(), (float) maxHeight
                        / bit.getHeight());
                System.out.println("editView pictureWidth < pictureHeight  2");
            } else if ((float) bit.getHeight() / bit.getWidth() < (float) maxHeight / maxWidth) {
                matrix.setScale((float) maxWidth / bit.getWidth(), (float) (bit.getHeight() * maxWidth
                        / bit.getWidth())
                        / bit.getHeight());
                System.out.println("editView pictureWidth < pictureHeight  3");
            }
        } else if (bit.getWidth() == bit.getHeight()) {
            matrix.setScale((float) maxWidth / bit.getWidth(),
                    (float) (bit.getHeight() * maxWidth / bit.getWidth())
                            / bit.getHeight());
            System.out.println("editView pictureWidth == pictureHeight  1");
        } else if (bit.getWidth() > bit.getHeight()) {
            matrix.setScale((float) maxWidth / bit.getWidth(),
                    (float) (bit.getHeight() * maxWidth / bit.getWidth())
                            / bit.getHeight());
            System.out.println("editView pictureWidth > pictureHeight  1");
        }
        bitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(),
                bit.getHeight(), matrix, true);

        // Stored in static fields, so later readers see the size of the most recently created
        // view's photo.
        StarLightActivity.pictureWidth = bitmap.getWidth();
        StarLightActivity.pictureHeight = bitmap.getHeight();

        return bitmap;
    }

    //获取实际大的贴图
    public Bitmap getWound(Bitmap bit, Matrix imageMatrix) {
        // Applies the entry's matrix with filtering. If memory runs out, the error is caught and
        // null is returned.
        Bitmap wound = null;

        try {
            wound = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(),
                    bit.getHeight(), imageMatrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return wound;
    }

    //设置按比例填充布模式放大
    public Matrix scale(Bitmap bit, int currentSize, int side) {

        // Only OPER_SCALE gives a size; any other side leaves newPx at 0 and returns a zero scale.
        // Both factors divide by the width, so the scale is uniform; for example, size 200 on a
        // 100 px wide bitmap gives 2.0.
        int bpWidth = bit.getWidth();
        int newPx = 0;

        switch (side) {
            case OPER_SCALE:
                newPx = currentSize;
                break;

            default:
                break;
        }

        float scaleWidth = (float) newPx / bpWidth;
        float scaleHeight = (float) newPx / bpWidth;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return matrix;
    }

    /**
     * With size 1, the scale makes the bitmap one twelfth of the display width. Example: display
     * 1080 and icon 90 px give 1080/1080 = 1.0. Any other size leaves both factors at 0.
     */
    public Matrix calculateScaleSize(Bitmap bitmap, int size){
        Matrix matrix = new Matrix();
        float scaleWidth = 0;
        float scaleHeight = 0;
        int bpWidth = bitmap.getWidth();

        if (size == 1) {
            scaleWidth = (float) displayWidth / (bpWidth * 12);
            scaleHeight = (float) displayWidth / (bpWidth * 12);
        }

        matrix.setScale(scaleWidth, scaleHeight);

        return matrix;
    }

    /**
     * The distance from the sticker's mapped centre to the first pointer. Example: a pointer 100
     * px right of and below the centre gives about 141.4.
     */
    private float spacing(MotionEvent event, BitmapEntity bitmap) {

        float x = bitmap.dstPs[16] - event.getX(0);
        float y = bitmap.dstPs[17] - event.getY(0);

        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * The angle in degrees, from -180 to 180, of the first pointer around the sticker's centre.
     * With screen y pointing down, a pointer at (+100,+100) gives 45, and growing angles turn
     * clockwise.
     */
    private float rotation(MotionEvent event, BitmapEntity bitmap) {

        double delta_x = (event.getX(0) - bitmap.dstPs[16]);
        double delta_y = (event.getY(0) - bitmap.dstPs[17]);
        double radians = Math.atan2(delta_y, delta_x);

        return (float) Math.toDegrees(radians);
    }

    /**
     * Stores the sticker's current mapped centre (dstPs 16 and 17) in bitmap.mid. That point then
     * serves as the pivot for scale and rotation during the gesture.
     */
    private void midPoint(PointF point, MotionEvent event, BitmapEntity bitmap) {

        float x = bitmap.dstPs[16];
        float y = bitmap.dstPs[17];

        bitmap.mid.set(x, y);
    }

    private void translate(int evx, int evy, BitmapEntity bitmap) {
        // prePivot and lastPivot advance together, so after any earlier call they match and the
        // shift equals the finger's move since lastPoint. Example: lastPoint (100,200) and event
        // (110,195) give postTranslate(10,-5).
        bitmap.prePivot.x += evx - bitmap.lastPoint.x;
        bitmap.prePivot.y += evy - bitmap.lastPoint.y;

        bitmap.deltaX = bitmap.prePivot.x - bitmap.lastPivot.x;
        bitmap.deltaY = bitmap.prePivot.y - bitmap.lastPivot.y;

        bitmap.lastPivot.x = bitmap.prePivot.x;
        bitmap.lastPivot.y = bitmap.prePivot.y;

        bitmap.matrix.postTranslate(bitmap.deltaX, bitmap.deltaY);

        bitmap.matrix.mapPoints(bitmap.dstPs, bitmap.srcPs);

        System.out.println("bitmap.dstPs[0]=" + bitmap.dstPs[0]);
    }

    //分辨率自适应
    private Point conversion(Point p) {
        // Rescales a display-sized landmark to the view's current size. Example: display 1080x1920
        // and view 1080x1584 map (540,960) to (540,792). Before layout, getWidth and getHeight are
        // 0, so every point maps to (0,0).
        Point newPoint = null;
        int oldWidth = MainApplication.getInstance().displayWidth;
        int oldHeight = MainApplication.getInstance().displayHeight;
        int nowWidth = this.getWidth();
        int nowHeight = this.getHeight();
        int x = (int) (p.x * ((float) nowWidth / (float) oldWidth));
        int y = (int) (p.y * ((float) nowHeight / (float) oldHeight));
        newPoint = new Point(x, y);

        System.out.println("conversion point.x=" + p.x);

        return newPoint;
    }

    private void loadImage() {

        // Each icon is decoded once and then shared through the application image cache under a
        // fixed key. Later views reuse the same bitmaps.
        if(MainApplication.getInstance().imageCache.isCached("bitCtrl")){
            bitCtrl = MainApplication.getInstance().imageCache.get("bitCtrl");
        }else {
            bitCtrl = BitmapFactory.decodeStream(mContext.getResources().
                    openRawResource(R.drawable.ic_ctrl));
            MainApplication.getInstance().imageCache.putCached("bitCtrl", bitCtrl);
        }

        if(MainApplication.getInstance().imageCache.isCached("delBmp")){
            delBmp = MainApplication.getInstance().imageCache.get("delBmp");
        }else {
            delBmp = BitmapFactory.decodeStream(mContext.getResources().
                    openRawResource(R.drawable.ic_delete));
            // Delete and control icons are scaled to one twelfth of the display width before
            // caching; bitCtrl is kept at its decoded size.
            delBmp = Bitmap.createBitmap(delBmp, 0, 0, delBmp.getWidth(), delBmp.getHeight(),
                    calculateScaleSize(delBmp, 1), true);

            MainApplication.getInstance().imageCache.putCached("delBmp", delBmp);
        }

        if(MainApplication.getInstance().imageCache.isCached("ctrlBmp")){
            ctrlBmp = MainApplication.getInstance().imageCache.get("ctrlBmp");
        }else {
            ctrlBmp = BitmapFactory.decodeStream(mContext.getResources().
                    openRawResource(R.drawable.ic_control));
            ctrlBmp = Bitmap.createBitmap(ctrlBmp, 0, 0, ctrlBmp.getWidth(), ctrlBmp.getHeight(),
                    calculateScaleSize(ctrlBmp, 1), true);
            MainApplication.getInstance().imageCache.putCached("ctrlBmp", ctrlBmp);
        }

        // The scaled control icon's size sets the touch squares for both corner icons in isOnCP.
        controlBmpWidth = ctrlBmp.getWidth();
        controlBmpHeight = ctrlBmp.getHeight();
    }
}
