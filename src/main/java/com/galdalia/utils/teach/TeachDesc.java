/*
 * Carries the settings of one teaching step as plain properties: id, type and step numbers, int
 * arrays for listener and rect, a float array of vertices, a penetrate flag and an order string. A
 * nested Order type holds a second set of properties, including scale, rotation, colour, size and
 * coordinates. Nothing here converts the order string into an Order.
 */
package com.galdalia.utils.teach;

public class TeachDesc {
	private int id;
	private int type;
	/**
	 * Arrays are stored and returned by reference, so changing an array after set or get changes
	 * this object's state as well.
	 */
	private int[] listener;
	private float[] vertices;
	private int[] rect;
	private String order;
	private boolean penetrate;
	private int step;
	
	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
	public int[] getListener() {
		return listener;
	}
	public void setListener(int[] listener) {
		this.listener = listener;
	}
	public void setRect(int[] rect) {
		this.rect = rect;
	}
	public int[] getRect() {
		return rect;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public float[] getVertices() {
		return vertices;
	}
	public void setVertices(float[] vertices) {
		this.vertices = vertices;
	}
	public String getOrder() {
		return order;
	}
	public void setPenetrate(boolean isPenetrate) {
		this.penetrate = isPenetrate;
	}
	public boolean isPenetrate() {
		return penetrate;
	}
	
	/**
	 * Static nested, so an Order can be created without a TeachDesc; its size and coors arrays are
	 * also kept by reference.
	 */
	public static class Order{
		private int id;
		private float scale;
		private int tp;
		private String color;
		private int[] size;
		private int[] coors;
		private int rotate;
		public void setScale(float scale) {
			this.scale = scale;
		}
		public float getScale() {
			return scale;
		}
		public void setRotate(int rotate) {
			this.rotate = rotate;
		}
		public int getRotate() {
			return rotate;
		}
		public int[] getSize() {
			return size;
		}
		public void setSize(int[] size) {
			this.size = size;
		}
		public void setTp(int tp) {
			this.tp = tp;
		}
		public int getTp() {
			return tp;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getId() {
			return id;
		}
		public void setCoors(int[] coors) {
			this.coors = coors;
		}
		public int[] getCoors() {
			return coors;
		}
		public void setColor(String color) {
			this.color = color;
		}
		public String getColor() {
			return color;
		}
		
	}
}
