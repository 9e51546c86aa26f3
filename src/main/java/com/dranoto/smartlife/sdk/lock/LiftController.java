/*
 * Turns a MAC string and a delay carried by message 2601 into advertising frames run through the
 * lift package's MsgDispatcher, and hands results arriving as 2602 and 2603 to LopeManager's
 * liftService. start subscribes the three ids and builds the lift dispatcher only on API 21 or
 * newer; below that nothing is subscribed and lift stays null. Each accepted request builds three
 * LiftAdvertiser instances: a preheat one started at once, plus flash and clear ones kept on the
 * lift dispatcher. The lift dispatcher's handler is then sent 2610 after 11 ms.
 */
package com.dranoto.smartlife.sdk.lock;

import android.os.Build;
import android.os.Message;

import com.dranoto.smartlife.sdk.controller.base.BaseController;
import com.dranoto.smartlife.sdk.controller.base.BleCommandSender;
import com.dranoto.smartlife.sdk.lift.LiftAdvertiser;
import com.dranoto.smartlife.sdk.lift.MsgDispatcher;
import com.dranoto.smartlife.sdk.lift.MacFrameBuilder;

public final class LiftController extends BaseController {
    /**
     * The lift package's MsgDispatcher, separate from the base dispatcher in database; it carries
     * the state, intervalMs, advertiser slots and handler used while a request runs.
     */
    private MsgDispatcher lift;

    public LiftController(BleCommandSender controllerContext) {
        super(controllerContext);
    }

    @Override
    public final void start() {
        // BLE advertising needs API level 21
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        registerMessage(2601);
        registerMessage(2602);
        registerMessage(2603);

        lift = new MsgDispatcher(context);
        lift.resetInterval();
    }

    @Override
    public final boolean handle(Message message) {
        if (super.handle(message)) {
            return true;
        }

        com.a.a.d.b("LiftController").e("handleMessage: %d", message.what);

        switch (message.what) {
            case 2601: {
                String mac = (String) message.obj;
                int delay = message.arg1;

                // Six two-digit pairs plus five colons make 17 characters, and only that length is
                // checked. A null string, any other length or a delay of 0 or less makes the
                // controller post 2603 with 4 on the base dispatcher instead of advertising.
                if (mac == null || mac.length() != 17 || delay <= 0) {
                    database.send(2603, 4);
                    return true;
                }
                boolean supportBle;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    supportBle = getContext().getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
                } else {
                    supportBle = false;
                }
                // Without the bluetooth_le system feature the request ends here with no result
                // message of any kind.
                if (!supportBle) {
                    break;
                }

                // resetInterval runs before the flash advertiser is built from lift.intervalMs.
                lift.resetInterval();
                byte[] frame = MacFrameBuilder.buildFrame(mac, delay);
                // Checks run in this order and report through lift.sendResult: 2 below API 21,
                // then 1 when Bluetooth is off, then 6 when the lift dispatcher is not IDLE.
                if (!MsgDispatcher.isLollipopOrAbove()) {
                    lift.sendResult(2);
                    break;
                }
                if (!MsgDispatcher.isBluetoothEnabled()) {
                    lift.sendResult(1);
                    break;
                }
                // A request arriving while a previous one left the state ACTIVE is refused rather
                // than replacing the running advertisers.
                if (lift.state != MsgDispatcher.State.IDLE) {
                    lift.sendResult(6);
                    break;
                }
                lift.preheatAdvertiser = new LiftAdvertiser(frame, 11, 3, lift);
                lift.preheatAdvertiser.start();
                lift.flashAdvertiser = new LiftAdvertiser(frame, lift.intervalMs, 1, lift);
                lift.clearAdvertiser = new LiftAdvertiser(MacFrameBuilder.buildFrame("88:88:88:88:88:88", 1), 11, 2, lift);
                // The state becomes ACTIVE only after all three advertisers exist, so whatever
                // handles 2610 finds them set.
                lift.state = MsgDispatcher.State.ACTIVE;
                lift.handler.sendEmptyMessageDelayed(2610, 11L);
                break;
            }
            case 2602: {
                // Both result ids go to LopeManager's liftService, which has to be assigned before
                // they arrive.
                LopeManager.getInstance().liftService.onSuccess();
                break;
            }
            case 2603: {
                int errorCode = message.arg1;

                LopeManager.getInstance().liftService.onFailure(errorCode);
                break;
            }
            default:
                return false;
        }
        return true;
    }
}
