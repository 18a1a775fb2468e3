/*
 * Lazily created single controller for local data requests. handleViewEvent starts a BeeLocalModel
 * for action 44 and ignores every other code. The overridden handleModelEvent follows the base
 * success and error routing but also delivers 200 results to YoutubeActivity senders. Fragment and
 * activity switching are left empty.
 */
package com.belremex.speaking.controller;

import com.belremex.speaking.common.ActionEvent;
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.fragment.BaseFragment;
import com.belremex.speaking.model.BeeLocalModel;
import com.belremex.speaking.view.BaseActivity;
import com.belremex.speaking.view.YoutubeActivity;

public class BeelearnLocalController extends AbstractController {
    /**
     * Holds the shared instance that getInstance creates on its first call and returns after that.
     * The protected constructor stops outside classes from building their own, but subclasses and
     * classes in the same package still can.
     */
    static BeelearnLocalController instance;

    protected BeelearnLocalController() {

    }

    static public BeelearnLocalController getInstance() {
        if (instance == null) {
            instance = new BeelearnLocalController();
        }
        return instance;
    }

    @Override
    public void handleSwitchFragment(ActionEvent actionEvent) {

    }

    @Override
    public void handleSwitchActivity(ActionEvent actionEvent) {

    }

    @Override
    public void handleViewEvent(ActionEvent actionEvent) {
        // Only action 44 starts any work here.
        switch (actionEvent.action) {
            case 44:
                // Each request gets a new BeeLocalModel, which is given the whole event.
                new BeeLocalModel().execute(actionEvent);
                break;

            default:
                break;
        }
    }

    /**
     * Success is still code 200 with a non-null sender; failures and null senders go to the
     * inherited handleErrorModelEvent.
     */
    public void handleModelEvent(final ModelEvent modelEvent) {
        if (modelEvent.getModelCode() == 200) {
            final ActionEvent actionEvent = modelEvent.getActionEvent();
            if (actionEvent.sender != null) {
                if (actionEvent.sender instanceof BaseActivity) {
                    final BaseActivity sender = (BaseActivity) actionEvent.sender;
                    if (!sender.isFinished) {
                        sender.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sender.handleModelViewEvent(modelEvent);
                            }
                        });
                    }

                } else if (actionEvent.sender instanceof BaseFragment) {
                    final BaseFragment sender = (BaseFragment) actionEvent.sender;
                    // A fragment without an attached activity, or one marked finished, gets no
                    // callback.
                    if (sender.getActivity() != null && !sender.isFinished) {
                        sender.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sender.handleModelViewEvent(modelEvent);
                            }
                        });
                    }
                } else if (actionEvent.sender instanceof YoutubeActivity) {
                    // Reached only when the sender is neither a BaseActivity nor a BaseFragment;
                    // unlike those branches it does not check isFinished.
                    final YoutubeActivity sender = (YoutubeActivity) actionEvent.sender;
                    if (sender != null) {
                        sender.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sender.handleModelViewEvent(modelEvent);
                            }
                        });
                    }
                }
            } else {
                // With a null sender the inherited error handler does nothing, so the result is
                // dropped.
                handleErrorModelEvent(modelEvent);
            }
        } else {
            handleErrorModelEvent(modelEvent);
        }
    }
}
