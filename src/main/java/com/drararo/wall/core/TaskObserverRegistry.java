/*
 * Keeps at most one observer in each of five static slots, picked by getType from 1 to 5, and
 * passes download events on to them. Apps with id 10000 or more notify the wall list and wall
 * detail slots; lower ids notify the more-apps, more-games and more-detail slots. notifyComplete
 * reaches every slot, and notifyProgress reaches only the two detail slots. Null data and empty
 * slots are skipped.
 */
package com.drararo.wall.core;

/**
 * 任务观察者注册表，管理不同类型的任务观察者
 */
public class TaskObserverRegistry {
    private static TaskObserver wallListObserver = null;
    private static TaskObserver wallDetailObserver = null;
    private static TaskObserver moreAppsObserver = null;
    private static TaskObserver moreGamesObserver = null;
    private static TaskObserver moreDetailObserver = null;

    /**
     * Empties all five slots; later notifications reach no observer until observers register
     * again.
     */
    public static void clear() {
        wallListObserver = null;
        wallDetailObserver = null;
        moreAppsObserver = null;
        moreGamesObserver = null;
        moreDetailObserver = null;
    }

    /**
     * Only detail slots 2 and 5 receive progress, whatever the app id; IconApplier uses progress
     * -1 to pass an icon path.
     */
    public static void notifyProgress(int appId, int progress, String path) {
        if (wallDetailObserver != null) {
            wallDetailObserver.onNotify(appId, progress, path);
        }

        if (moreDetailObserver != null) {
            moreDetailObserver.onNotify(appId, progress, path);
        }
    }

    public static void register(TaskObserver observer) {
        // The first registration wins: a second observer of the same type is ignored until the
        // slot is cleared, and types outside 1 to 5 are dropped.
        switch (observer.getType()) {
            case 1:
                if (wallListObserver == null) {
                    wallListObserver = observer;
                }
                break;
            case 2:
                if (wallDetailObserver == null) {
                    wallDetailObserver = observer;
                }
                break;
            case 3:
                if (moreAppsObserver == null) {
                    moreAppsObserver = observer;
                }
                break;
            case 4:
                if (moreGamesObserver == null) {
                    moreGamesObserver = observer;
                }
                break;
            case 5:
                if (moreDetailObserver == null) {
                    moreDetailObserver = observer;
                }


        }

    }

    /**
     * Example: id 10023 reaches slots 1 and 2, and id 42 reaches slots 3, 4 and 5. The two checks
     * cover every id, so each event goes to exactly one group.
     */
    public static void notifyFailed(AppInfo data) {
        if (data != null) {
            if (data.id >= 10000) {
                if (wallListObserver != null) {
                    wallListObserver.onFailed(data);
                }

                if (wallDetailObserver != null) {
                    wallDetailObserver.onFailed(data);
                }
            }

            if (data.id < 10000) {
                if (moreAppsObserver != null) {
                    moreAppsObserver.onFailed(data);
                }

                if (moreGamesObserver != null) {
                    moreGamesObserver.onFailed(data);
                }

                if (moreDetailObserver != null) {
                    moreDetailObserver.onFailed(data);
                }
            }

        }
    }

    /**
     * Clears slots 3 to 5 and keeps wall slots 1 and 2.
     */
    public static void clearMore() {
        moreAppsObserver = null;
        moreGamesObserver = null;
        moreDetailObserver = null;
    }

    public static void unregister(TaskObserver observer) {
        // Clears the slot by type alone, even when it holds a different instance than the one
        // passed.
        switch (observer.getType()) {
            case 1:
                wallListObserver = null;
                break;
            case 2:
                wallDetailObserver = null;
                break;
            case 3:
                moreAppsObserver = null;
                break;
            case 4:
                moreGamesObserver = null;
                break;
            case 5:
                moreDetailObserver = null;
        }

    }

    /**
     * Uses the same id split as notifyFailed; DownloadCallback sends it for status 2.
     */
    public static void notifyStart(AppInfo data) {
        if (data != null) {
            if (data.id >= 10000) {
                if (wallListObserver != null) {
                    wallListObserver.onStart(data);
                }

                if (wallDetailObserver != null) {
                    wallDetailObserver.onStart(data);
                }
            }

            if (data.id < 10000) {
                if (moreAppsObserver != null) {
                    moreAppsObserver.onStart(data);
                }

                if (moreGamesObserver != null) {
                    moreGamesObserver.onStart(data);
                }

                if (moreDetailObserver != null) {
                    moreDetailObserver.onStart(data);
                }
            }

        }
    }

    /**
     * Same id split; DownloadCallback sends this when a download finishes with status 4.
     */
    public static void notifyPause(AppInfo data) {
        if (data != null) {
            if (data.id >= 10000) {
                if (wallListObserver != null) {
                    wallListObserver.onPause(data);
                }

                if (wallDetailObserver != null) {
                    wallDetailObserver.onPause(data);
                }
            }

            if (data.id < 10000) {
                if (moreAppsObserver != null) {
                    moreAppsObserver.onPause(data);
                }

                if (moreGamesObserver != null) {
                    moreGamesObserver.onPause(data);
                }

                if (moreDetailObserver != null) {
                    moreDetailObserver.onPause(data);
                }
            }

        }
    }

    /**
     * Unlike the other notifications, completion is not split by id and reaches every registered
     * slot.
     */
    public static void notifyComplete(AppInfo data) {
        if (data != null) {
            if (wallListObserver != null) {
                wallListObserver.onComplete(data);
            }

            if (wallDetailObserver != null) {
                wallDetailObserver.onComplete(data);
            }

            if (moreAppsObserver != null) {
                moreAppsObserver.onComplete(data);
            }

            if (moreGamesObserver != null) {
                moreGamesObserver.onComplete(data);
            }

            if (moreDetailObserver != null) {
                moreDetailObserver.onComplete(data);
            }

        }
    }
}
