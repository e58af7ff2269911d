/*
 * Logs in by QR: initView asks for a ticket, draws it as a QR image, and starts poll, which asks
 * the server about the ticket POLL_MS later and reschedules itself on every reply that is not a
 * success. A successful reply is saved and handed to the LoginDialog. The polling flag ties the
 * pieces together: it is set when the ticket arrives and cleared on success or by the back button,
 * which ends the chain.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

/**
 * A QR image of a login ticket, polled each second until another device confirms the ticket.
 */
public class QrLayout extends FormLayout {

    /**
     * Delay before every poll, the first one too, so the first check comes one second after the
     * image shows.
     */
    static final int POLL_MS = 1000;
    /**
     * Bound to the main looper, so each delayed poll starts on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Checked before sending and again when a reply comes, so a reply that arrives after Back was
     * pressed is ignored.
     */
    private boolean polling;

    public QrLayout(LoginDialog dialog, Activity activity) {
        super(dialog, activity);
    }

    @Override
    protected void initView() {
        form(mCtx.getString(R.string.vsdk_qr_login), 0, 0, R.string.vsdk_back);
        message.setText(R.string.vsdk_qr_tip);
        post(new BaseEntity.Request("qr/ticket"), body -> {
            // A reply without "ticket" gives "", which is still drawn and polled.
            String ticket = new BaseEntity.Response(body).getData().optString("ticket");
            image.setImageBitmap(qrImage(ticket));
            image.setVisibility(View.VISIBLE);
            polling = true;
            poll(ticket);
        });
    }

    private void poll(final String ticket) {
        // Each call schedules one request and the next is scheduled only from its reply, so at
        // most one poll is in flight.
        handler.postDelayed(() -> {
            if (!polling) {
                return;
            }
            RequestControl.getInstance().doPost(new BaseEntity.Request("qr/poll").put("ticket", ticket), new RequestControl.OnReply() {
                @Override
                public void onSuccess(String body) {
                    LoginUserEntity.LoginUserResponse response = new LoginUserEntity.LoginUserResponse(body);
                    if (!polling) {
                        return;
                    }
                    if (response.isSuccess()) {
                        polling = false;
                        LoginControl.saveLogin(mCtx, body);
                        loginDialog().handleLoginResponse(response);
                    } else {
                        // Any reply that is not state 0 means not yet confirmed, and polling goes
                        // on with the same ticket.
                        poll(ticket);
                    }
                }
            });
        }, POLL_MS);
    }

    private static Bitmap qrImage(String text) {
        try {
            // Asks for a 240 by 240 matrix; the bitmap takes the matrix's own width and height.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            // Rethrown as an unchecked exception, so a ticket that cannot be encoded ends
            // initView's success handler with an exception.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    protected void submit() {
        // Cleared first so that a scheduled poll or a late reply stops instead of logging in after
        // leaving.
        polling = false;
        dialog.onFeedbackBack(true);
    }
}
