package com.drararo.wall.core;

/**
 * 任务观察者注册表，管理不同类型的任务观察者
 */
public class TaskObserverRegistry {
    private static TaskObserver listenerSlot1 = null;
    private static TaskObserver listenerSlot2 = null;
    private static TaskObserver listenerSlot3 = null;
    private static TaskObserver listenerSlot4 = null;
    private static TaskObserver listenerSlot5 = null;

    public static void clear() {
        listenerSlot1 = null;
        listenerSlot2 = null;
        listenerSlot3 = null;
        listenerSlot4 = null;
        listenerSlot5 = null;
    }

    public static void notifyProgress(int state, int progress, String extra) {
        if (listenerSlot2 != null) {
            listenerSlot2.onNotify(state, progress, extra);
        }

        if (listenerSlot5 != null) {
            listenerSlot5.onNotify(state, progress, extra);
        }
    }

    public static void register(TaskObserver observer) {
        switch (observer.getType()) {
            case 1:
                if (listenerSlot1 == null) {
                    listenerSlot1 = observer;
                }
                break;
            case 2:
                if (listenerSlot2 == null) {
                    listenerSlot2 = observer;
                }
                break;
            case 3:
                if (listenerSlot3 == null) {
                    listenerSlot3 = observer;
                }
                break;
            case 4:
                if (listenerSlot4 == null) {
                    listenerSlot4 = observer;
                }
                break;
            case 5:
                if (listenerSlot5 == null) {
                    listenerSlot5 = observer;
                }


        }

    }

    public static void notifyFailed(AppInfo data) {
        if (data != null) {
            if (data.id >= 10000) {
                if (listenerSlot1 != null) {
                    listenerSlot1.onFailed(data);
                }

                if (listenerSlot2 != null) {
                    listenerSlot2.onFailed(data);
                }
            }

            if (data.id < 10000) {
                if (listenerSlot3 != null) {
                    listenerSlot3.onFailed(data);
                }

                if (listenerSlot4 != null) {
                    listenerSlot4.onFailed(data);
                }

                if (listenerSlot5 != null) {
                    listenerSlot5.onFailed(data);
                }
            }

        }
    }

    public static void clearUpper() {
        listenerSlot3 = null;
        listenerSlot4 = null;
        listenerSlot5 = null;
    }

    public static void unregister(TaskObserver observer) {
        switch (observer.getType()) {
            case 1:
                listenerSlot1 = null;
                break;
            case 2:
                listenerSlot2 = null;
                break;
            case 3:
                listenerSlot3 = null;
                break;
            case 4:
                listenerSlot4 = null;
                break;
            case 5:
                listenerSlot5 = null;
        }

    }

    public static void notifyStart(AppInfo data) {
        if (data != null) {
            if (data.id >= 10000) {
                if (listenerSlot1 != null) {
                    listenerSlot1.onStart(data);
                }

                if (listenerSlot2 != null) {
                    listenerSlot2.onStart(data);
                }
            }

            if (data.id < 10000) {
                if (listenerSlot3 != null) {
                    listenerSlot3.onStart(data);
                }

                if (listenerSlot4 != null) {
                    listenerSlot4.onStart(data);
                }

                if (listenerSlot5 != null) {
                    listenerSlot5.onStart(data);
                }
            }

        }
    }

    public static void notifyPause(AppInfo data) {
        if (data != null) {
            if (data.id >= 10000) {
                if (listenerSlot1 != null) {
                    listenerSlot1.onPause(data);
                }

                if (listenerSlot2 != null) {
                    listenerSlot2.onPause(data);
                }
            }

            if (data.id < 10000) {
                if (listenerSlot3 != null) {
                    listenerSlot3.onPause(data);
                }

                if (listenerSlot4 != null) {
                    listenerSlot4.onPause(data);
                }

                if (listenerSlot5 != null) {
                    listenerSlot5.onPause(data);
                }
            }

        }
    }

    public static void notifyComplete(AppInfo data) {
        if (data != null) {
            if (listenerSlot1 != null) {
                listenerSlot1.onComplete(data);
            }

            if (listenerSlot2 != null) {
                listenerSlot2.onComplete(data);
            }

            if (listenerSlot3 != null) {
                listenerSlot3.onComplete(data);
            }

            if (listenerSlot4 != null) {
                listenerSlot4.onComplete(data);
            }

            if (listenerSlot5 != null) {
                listenerSlot5.onComplete(data);
            }

        }
    }
}
