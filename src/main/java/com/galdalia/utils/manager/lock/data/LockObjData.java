package com.galdalia.utils.manager.lock.data;

import com.galdalia.utils.manager.repeat.data.RepeatObjData;

/**
 * The saved record of an unlocked object: its id and level (1 at first), as LockObjManager stores
 * them. Both come from RepeatObjData; the main key stays unused here.
 */
public class LockObjData extends RepeatObjData {
}
