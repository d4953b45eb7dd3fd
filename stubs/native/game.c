/*
 * Stand-in for the native game library (libgame.so) that wbqb loads. The Cocos2d-x game
 * itself is not rebuilt: a run plays its part by calling wbqb.sendCheckFeeMessage.
 */
int game_stub_loaded(void) { return 1; }
