/*
 * Runnable that raises one player event chosen by taskType. run builds an event object with a
 * fixed argument and sends it through the player core's EventDispatcher, with a fixed event code
 * and the dispatcher's current source. Each constructor stores only the owner session and a type.
 * The typed constructors fix the type at 1, 3, 7 or 8 whatever values they receive, and only the
 * constructor taking an int taskType can reach the other cases.
 */
package app.audio;

import action.ItemActionListener;
import events.EventDispatcher;
import events.ListenerEvent;
import androidx.media3.common.Format;
import player.PlayerFacade;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import support.PlatformUtil;

public final class PlaybackEventTask implements Runnable {

    /**
     * Selects the case in run; any value outside 0 to 8 takes the default branch.
     */
    public final int taskType;
    public final PlaybackSession owner;

    public PlaybackEventTask(PlaybackSession owner, int value, long first, long second) {
        this.taskType = 3;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Cases 1, 3 and 8 send an ItemActionListener and all other cases send a ListenerEvent,
        // each through the same dispatcher chain starting at owner.player.
        switch (taskType) {
            case 0: {
                PlayerFacade player = owner.player;
                int sdkInt = PlatformUtil.sdkInt;
                EventDispatcher dispatcher = player.core.eventDispatcher;
                ListenerEvent runnable = new ListenerEvent(23);
                dispatcher.send(dispatcher.currentSource(), 1007, runnable);
                break;
            }

            // Reached by the single-long constructor: ItemActionListener(18) with code 1010.
            case 1: {
                PlayerFacade player = owner.player;
                int sdkInt = PlatformUtil.sdkInt;
                EventDispatcher dispatcher = player.core.eventDispatcher;
                ItemActionListener runnable = new ItemActionListener(18);
                dispatcher.send(dispatcher.currentSource(), 1010, runnable);
                break;
            }

            case 2: {
                PlayerFacade player = owner.player;
                int sdkInt = PlatformUtil.sdkInt;
                EventDispatcher dispatcher = player.core.eventDispatcher;
                ListenerEvent runnable = new ListenerEvent(21);
                dispatcher.send(dispatcher.currentSource(), 1032, runnable);
                break;
            }

            // For example, a task built with the int, long, long constructor has type 3, so run
            // sends ItemActionListener(15) with code 1011.
            case 3: {
                PlayerFacade player = owner.player;
                int sdkInt = PlatformUtil.sdkInt;
                EventDispatcher dispatcher = player.core.eventDispatcher;
                ItemActionListener runnable = new ItemActionListener(15);
                dispatcher.send(dispatcher.currentSource(), 1011, runnable);
                break;
            }

            case 4: {
                PlayerFacade player = owner.player;
                int sdkInt = PlatformUtil.sdkInt;
                EventDispatcher dispatcher = player.core.eventDispatcher;
                ListenerEvent runnable = new ListenerEvent(3);
                dispatcher.send(dispatcher.currentSource(), 1031, runnable);
                break;
            }

            case 5: {
                PlayerFacade player = owner.player;
                int sdkInt = PlatformUtil.sdkInt;
                EventDispatcher dispatcher = player.core.eventDispatcher;
                ListenerEvent runnable = new ListenerEvent(9);
                dispatcher.send(dispatcher.currentSource(), 1029, runnable);
                break;
            }

            case 6: {
                PlayerFacade player = owner.player;
                int sdkInt = PlatformUtil.sdkInt;
                EventDispatcher dispatcher = player.core.eventDispatcher;
                ListenerEvent runnable = new ListenerEvent(11);
                dispatcher.send(dispatcher.currentSource(), 1014, runnable);
                break;
            }

            // Reached by the Format and DecoderReuseEvaluation constructor: ListenerEvent(5) with
            // code 1009.
            case 7: {
                PlayerFacade player = owner.player;
                int sdkInt = PlatformUtil.sdkInt;
                EventDispatcher dispatcher = player.core.eventDispatcher;
                ListenerEvent runnable = new ListenerEvent(5);
                dispatcher.send(dispatcher.currentSource(), 1009, runnable);
                break;
            }

            // Reached by the String constructor: ItemActionListener(21) with code 1008.
            case 8: {
                PlayerFacade player = owner.player;
                int sdkInt = PlatformUtil.sdkInt;
                EventDispatcher dispatcher = player.core.eventDispatcher;
                ItemActionListener runnable = new ItemActionListener(21);
                dispatcher.send(dispatcher.currentSource(), 1008, runnable);
                break;
            }

            // ListenerEvent(25) with code 1012, used for type 9 and for any unknown type.
            default: {
                PlayerFacade player = owner.player;
                int sdkInt = PlatformUtil.sdkInt;
                EventDispatcher dispatcher = player.core.eventDispatcher;
                ListenerEvent runnable = new ListenerEvent(25);
                dispatcher.send(dispatcher.currentSource(), 1012, runnable);
                break;
            }

        }
    }

    public PlaybackEventTask(PlaybackSession owner, long value) {
        this.taskType = 1;
        this.owner = owner;
    }

    /**
     * The only constructor that lets the caller pick the type; the argument object is not stored.
     */
    public PlaybackEventTask(PlaybackSession owner, Object argument, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
    }

    public PlaybackEventTask(PlaybackSession owner, String text, long first, long second) {
        this.taskType = 8;
        this.owner = owner;
    }

    public PlaybackEventTask(PlaybackSession owner, Format descriptor, DecoderReuseEvaluation evaluation) {
        this.taskType = 7;
        this.owner = owner;
    }
}
