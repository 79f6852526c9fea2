/*
 * Serializable base settings for one enemy: an active window from start to end, spawn x and y, a
 * FollowData, and the inherited sprite and motion values, with chaining setters. toString writes
 * them as one semicolon-separated record whose field positions are marked in the trailing
 * comments. clone produces a deep copy by serializing and deserializing the object.
 */
package com.galdalia.jar.data.motion;

import com.galdalia.jar.ctrl.ParseMFSV;
import com.galdalia.jar.data.FollowData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class EnemyMotionData extends SpriteActorData {

	private static final long serialVersionUID = 1000000000L;
	
	private int start = 1;
	private int end = 600;
	private float x = 0;
	private float y = 0;
	
	private FollowData followData = new FollowData();

	public EnemyMotionData() {
		speed = 2;
		speedDir = 180;
		model = "enemy_6.atlas";
		anim = "enemy_6_daiji";
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(start+";");//0
		sb.append(end+";");//1
		sb.append(model + ";");//2
		sb.append(ParseMFSV.format(scaleX) + ";");//3
		sb.append(ParseMFSV.format(scaleY) + ";");//4
		sb.append(ParseMFSV.format(speed) + ";");//5
		sb.append(ParseMFSV.format(speedDir) + ";");//6
		sb.append(ParseMFSV.format(acc) + ";");//7
		sb.append(ParseMFSV.format(accDir) + ";");//8
		// Keeps field 9 present as an empty value when anim is null, so x stays at index 10.
		if (anim == null) {
			sb.append(";");//9
		} else {
			sb.append(anim + ";");
		}
		sb.append(ParseMFSV.format(x)+";");//10
		sb.append(ParseMFSV.format(y)+";");//11
		sb.append(id+";");//12
		sb.append(followData.toString()+";");//13
		// Events follow field 13, joined by "&A&"; unlike BulletCtrlMotionData there is no closing
		// "&C&".
		for (int i = 0; i < eventList.size(); i++) {
			sb.append(eventList.get(i).toString());
			if (i != eventList.size() - 1) {
				sb.append("&A&");
			}
		}
		
		return sb.toString();
	}
	
	public FollowData getFollowData() {
		return followData;
	}

	public EnemyMotionData setFollowData(FollowData followData) {
		this.followData = followData;
		return this;
	}

	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	public EnemyMotionData setX(float x) {
		this.x = x;
		return this;
	}
	public EnemyMotionData setY(float y) {
		this.y = y;
		return this;
	}
	/**进场时间*/
	public int getStart() {
		return start;
	}
	/**退场时间*/
	public int getEnd() {
		return end;
	}
	/**进场时间*/
	public EnemyMotionData setStart(int start) {
		this.start = start;
		return this;
	}
	/**退场时间*/
	public EnemyMotionData setEnd(int end) {
		this.end = end;
		return this;
	}
	
	public EnemyMotionData clone(){
		// Stays null when any step throws: the exception is printed and null is returned, so
		// callers must check the result.
		EnemyMotionData single = null;
		try {
			// 写入字节流
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// The copy is rebuilt from bytes, so the objects it references, such as eventList,
			// come back as new instances rather than references shared with this object.
			oos.writeObject(this);

			// 从内存流中读取
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bais);
			single = (EnemyMotionData) ois.readObject();

			ois.close();
			bais.close();
			oos.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return single;
	}
}
