/*
 * Shared per-tick engine for moving actors, pooled for reuse. init turns every event of every
 * group into a pooled EventCheck. Each act increments the time line, tests every check through the
 * subclass's condRst and starts a pooled Modifier for each check that passes, then steps the
 * running modifiers. reset returns all checks and modifiers to their pools and zeroes the motion
 * state.
 */
package com.galdalia.jar.ctrl.model;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.jar.ctrl.Modifier;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.EventCheck;
import com.galdalia.jar.data.EventData;
import com.galdalia.jar.data.EventGroupData;
import com.galdalia.jar.data.modify.ModifyData;
import com.galdalia.jar.data.motion.MotionData;

import java.util.ArrayList;
import java.util.LinkedList;

public abstract class MotionModel implements Pool.Poolable {

	protected LinkedList<EventCheck> checkList = new LinkedList<EventCheck>();
	protected LinkedList<Modifier> modifierList = new LinkedList<Modifier>();
	protected int timeLine;
	protected float speedX;
	protected float speedY;
	protected float accX;
	protected float accY;
	protected float allAccX;
	protected float allAccY;
	protected boolean isRemove;
	protected boolean isBirth;

	protected void init(MotionData data) {
		ArrayList<EventGroupData> eventList = data.getEventList();
		for (int i = 0; i < eventList.size(); i++) {
			EventGroupData groupData = eventList.get(i);
			ArrayList<EventData> eventDatas = groupData.getEventDatas();
			for (int j = 0; j < eventDatas.size(); j++) {
				// Each check gets its group's interval and intervalAdd, so events in one group get
				// the same interval values.
				EventCheck eventCheck = Pools.obtain(EventCheck.class);
				eventCheck.init(eventDatas.get(j),
						groupData.getInterval(), groupData.getIntervalAdd());
				checkList.add(eventCheck);
            }
        }
    }

	@Override
	public void reset() {
		timeLine = 0;
		speedX = 0;
		speedY = 0;
		accX = 0;
		accY = 0;
		allAccX = 0;
		allAccY = 0;
		isRemove = false;
		isBirth = false;
		// Checks and modifiers are freed only here; init appends without clearing, so reset must
		// run before reuse or the old checks would stay in the list.
		while (checkList.size()!=0) {
			Pools.free(checkList.pop());
		}
		while (modifierList.size()!=0) {
			Pools.free(modifierList.pop());
		}
    }

	public void act() {
        // Incremented first, so the first act sees timeLine 1.
        timeLine++;
		for (int i = 0; i < checkList.size(); i++) {
			EventCheck eventCheck = checkList.get(i);
			eventCheck.check();
			EventData eventData = eventCheck.getEventData();
			int allAdd = eventCheck.getAllAdd();
			boolean condRst = condRst(allAdd, eventData.getCond(),
					eventData.getComp(), eventData.getValue());
			boolean isAddMod = false;
			if (eventData.isOtherCond()) {
				if (eventData.getLink() == CN.QIE) {
					if (condRst) {
						if (condRst(allAdd, eventData.getCond2(),
								eventData.getComp2(), eventData.getValue2())) {
							isAddMod = true;
						}
					}
				} else {
					if (condRst || condRst(allAdd, eventData.getCond2(),
							eventData.getComp2(), eventData.getValue2())) {
						isAddMod = true;
					}
				}
			} else {
				if (condRst) {
					isAddMod = true;
				}
			}
			// A passing check starts a new modifier bound to this model, and the pool keeps at
			// most 300 free modifiers. Once-only checks are removed, and i is stepped back so the
			// next check is not skipped.
			if (isAddMod) {
				Modifier modifier = Pools.get(Modifier.class, 300)
						.obtain();
				modifier.init(this, eventData.getResultKind(),
						eventData.getWay(), eventData.getRstVal(),
						eventData.getBy(), eventData.getFrame());
				modifierList.add(modifier);
				if (eventCheck.isOnce()) {
					checkList.remove(i);
					i--;
				}
			}
		}
        // A modifier added this tick acts in the same tick; one found complete is freed and
        // removed before it would act again.
        for (int i = 0; i < modifierList.size(); i++) {
			Modifier modifier = modifierList.get(i);
			if (modifier.isComplete()) {
				Pools.free(modifier);
				modifierList.remove(i);
				i--;
			} else {
				modifier.act();
			}
		}
	}

	public boolean isRemove() {
		return isRemove;
	}

	public boolean isBirth() {
		return isBirth;
	}
	
	protected abstract boolean condRst(int intervalAdd, CN cond, CN comp,float value);

	public abstract ModifyData getData();
	
}
