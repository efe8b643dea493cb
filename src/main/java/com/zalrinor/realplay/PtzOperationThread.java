/*
 * Worker thread that drains a PtzOperations command queue in arrival order. While
 * operations.running is true it naps 50 ms, then takes the head PtzCommand2 while holding the
 * monitor of operations.ctrl. It dispatches on the command code to the matching PtzOperations
 * call, then removes the command. Codes 0 to 2 act on a preset with the command's presetNo. Codes
 * 3 to 8 adjust focus, focal length or aperture in a 20 ms pulse followed by StopMovePtz. Codes 9
 * to 16 start a directional move, 17 starts AutoScan and 18 stops motion.
 */
package com.zalrinor.realplay;

class PtzOperationThread extends Thread {

    final PtzCtrl.PtzOperations operations;

    PtzOperationThread(PtzCtrl.PtzOperations ptzoperations) {
        operations = ptzoperations;
    }

    @Override
    public void run() {
        PtzCommand2 ptzcommand;
        // running is only rechecked between drain passes, so once a pass starts it keeps going
        // until the queue is empty or a null head stops it.
        while (operations.running) {
            try {
                sleep(50L);
                while (operations.commandQueue.size() > 0) {
                    synchronized (operations.ctrl) {
                        // The size is checked again after taking the lock, because the unlocked
                        // check in the while condition can be stale by the time the monitor is
                        // held.
                        if (operations.commandQueue.size() <= 0) {
                            break;
                        }
                        // Always the head entry, so commands run first-in first-out.
                        ptzcommand = (PtzCommand2) operations.commandQueue.get(0);
                        if (ptzcommand != null) {
                            // A code outside 0 to 18 matches no case, so the command is simply
                            // removed with nothing sent.
                            switch (ptzcommand.command) {
                                case 0:
                                    operations.setPreset(ptzcommand.channel,
                                            ptzcommand.presetNo);
                                    break;

                                case 1:
                                    operations.callPreset(ptzcommand.channel,
                                            ptzcommand.presetNo);
                                    break;

                                case 2:
                                    operations.deletePreset(ptzcommand.channel,
                                            ptzcommand.presetNo);
                                    break;
                                case 3:
                                    // Each pulse case sleeps 20 ms while still holding the ctrl
                                    // monitor, so other code synchronized on ctrl waits for the
                                    // whole start-then-stop pair.
                                    operations.addFocus(ptzcommand.channel, operations.mode);
                                    sleep(20L);
                                    operations.StopMovePtz(ptzcommand.channel);
                                    break;
                                case 4:
                                    operations.subFocus(ptzcommand.channel, operations.mode);
                                    sleep(20L);
                                    operations.StopMovePtz(ptzcommand.channel);
                                    break;
                                case 5:
                                    operations.addFocalLen(ptzcommand.channel, operations.mode);
                                    sleep(20L);
                                    operations.StopMovePtz(ptzcommand.channel);
                                    break;
                                case 6:
                                    operations.subFocalLen(ptzcommand.channel, operations.mode);
                                    sleep(20L);
                                    operations.StopMovePtz(ptzcommand.channel);
                                    break;
                                case 7:
                                    operations.addAperture(ptzcommand.channel, operations.mode);
                                    sleep(20L);
                                    operations.StopMovePtz(ptzcommand.channel);
                                    break;
                                case 8:
                                    operations.subAperture(ptzcommand.channel, operations.mode);
                                    sleep(20L);
                                    operations.StopMovePtz(ptzcommand.channel);
                                    break;
                                case 9:
                                    // Moves and AutoScan are started without a matching stop, so
                                    // the motion continues until a later command, such as code 18,
                                    // stops it.
                                    operations.MoveLeft(ptzcommand.channel, operations.mode);
                                    break;

                                case 10:
                                    operations.MoveLeftTop(ptzcommand.channel, operations.mode);
                                    break;

                                case 11:
                                    operations.MoveTop(ptzcommand.channel, operations.mode);
                                    break;

                                case 12:
                                    operations.MoveRightTop(ptzcommand.channel, operations.mode);
                                    break;

                                case 13:
                                    operations.MoveRight(ptzcommand.channel, operations.mode);
                                    break;

                                case 14:
                                    operations.MoveRightBottom(ptzcommand.channel, operations.mode);
                                    break;

                                case 15:
                                    operations.MoveBottom(ptzcommand.channel, operations.mode);
                                    break;

                                case 16:
                                    operations.MoveLeftBottom(ptzcommand.channel, operations.mode);
                                    break;

                                case 17:
                                    operations.AutoScan(ptzcommand.channel, operations.mode);
                                    break;

                                case 18:
                                    operations.StopMovePtz(ptzcommand.channel);
                                    break;

                            }
                            // PtzCommand2 does not override equals, so remove(Object) drops this
                            // exact instance, which is the head taken above.
                            operations.commandQueue.remove(ptzcommand);
                        } else {
                            // A null head ends this pass without being removed.
                            break;
                        }
                    }
                }
            } catch (InterruptedException interruptedexception) {
                // An interrupt during any sleep lands here before the remove, so the current
                // command stays at the head and is dispatched again on the next pass.
                interruptedexception.printStackTrace();
            }
        }

    }
}
