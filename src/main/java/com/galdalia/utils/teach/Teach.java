/*
 * Runs step-by-step tutorials: each TeachKind names a JSON table of steps, and the singleton keeps
 * one SingleTeach per active kind. regist or show loads the next row, then initActor draws a
 * translucent mask with an optional hole, adds images, nine-patches, labels and Spine skeletons
 * from the row's orders, and places a tap area over the hole or the whole screen. A tap goes
 * through deal, which may forward a synthetic touch to the real widget under the mask and then,
 * via nextOpt, shows the next step at once, hides the overlay, or defers the next step until
 * nextScreenTeachShow is called. When no row is left, the kind's stored flag is saved as false so
 * regist declines it later.
 */
package com.galdalia.utils.teach;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputEvent.Type;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.esotericsoftware.spine.SkeletonData;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.screen.FatherScreen;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.MojingScreen;
import com.galdalia.screen.RoleScreen;
import com.galdalia.screen.SignScreen;
import com.galdalia.screen.SkillScreen;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.teach.TeachDesc.Order;

public class Teach {
	
	/**
	 * True while tutorials are registered; set by regist and registNotShow, and cleared only when
	 * the map becomes empty in show or stopTeach.
	 */
	private boolean isTeach;
	/**
	 * Counts taps on steps whose typeId is 5; deal fires the hero only on the tap that makes it 2,
	 * and nothing in this class resets it.
	 */
	private int numb = 0;
    /**
     * Tables are read from dir + name + suffix, e.g. json_file/game.json for TeachKind.game, and
     * likewise nine, img, txt and skel.
     */
    private String dir = "json_file/"; 
	private String suffix = ".json";
	/**
	 * Active tutorials keyed by TeachKind.name(); an entry is removed when its table runs out or
	 * stopTeach is called.
	 */
	private ObjectMap<String, SingleTeach> map = new ObjectMap<String, SingleTeach>();
	
	/**
	 * Set together by showTeachOnNextScreen and consumed by nextScreenTeachShow.
	 */
	private boolean isShowTeachOnNextScreen;
	private TeachKind nextScreenTeachKind;
	
	private static final Teach INSTANCE = new Teach();
	private Teach(){}
	
	public static Teach getInstance(){
        return INSTANCE;
    }
	
	public boolean isTeach() {
        return isTeach;
    }
	/**
	 * True only when some tutorial is active and this kind is still registered, i.e. it has
	 * neither finished nor been stopped.
	 */
	public boolean isTeach(TeachKind kind) {
	    return isTeach && map.containsKey(kind.name());
    }
	
	/**
	 * Removes each given kind; isTeach turns false once the map is empty.
	 */
	public void stopTeach(TeachKind... kind) {
        for (TeachKind k : kind) {
            String key = k.name();
            map.remove(key);
            if (map.size == 0) {
                isTeach = false;
            }
        }
    }
	
    /**
     * The stored flag under the kind name defaults to true, so a kind never finished is shown;
     * show saves false when the table ends, after which this returns false. Re-registering a
     * running kind detaches the old overlay before a fresh SingleTeach replaces it, and show then
     * loads its first row.
     */
    public boolean regist(TeachKind kind) {
		String key = kind.name();
		boolean b = (Boolean)SPUtil.getInstance().getData(key, SPValueType.BOOL, true);
		if (b){
		    isTeach = true;
		    SingleTeach old = map.get(key);
		    if (old != null) {
		        showGReset(old);
		    }
		    map.put(key, new SingleTeach(kind));
		    show(kind);
			return true;
		} else {
			return false;
		}
	}
    /**
     * Same flag check as regist, but it only records the tutorial; its first row appears on a
     * later show(kind). Unlike regist, an existing entry's overlay is not detached.
     */
    public boolean registNotShow(TeachKind kind) {
        String key = kind.name();
        boolean b = (Boolean)SPUtil.getInstance().getData(key, SPValueType.BOOL, true);
        if (b){
            SingleTeach teach = new SingleTeach(kind);
            isTeach = true;
            map.put(key, teach);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns the current row's table id, or -1 when no tutorial runs or the kind is not
     * registered.
     */
    public int getId(TeachKind kind) {
            int id = -1;
            if (isTeach) {
                String key = kind.name();
                SingleTeach teach = map.get(key);
                if (teach != null) {
                    id = teach.id;
                }
            }
        
        return id;
    }
    
    /**
     * Advances the kind by one row; the old overlay is cleared and detached first, so each step
     * starts from an empty group.
     */
    public void show(TeachKind kind) {
	    if (isTeach) {
    		String key = kind.name();
    		SingleTeach teach = map.get(key);
    		if (teach != null){
    	        
    	        showGReset(teach);
    	        
    			// Pre-increment: a new SingleTeach has step 0, so the first row read is step 1.
    			teach.step++;
    			TeachDesc data = TableManager.getInstance().getData(
    			                JUtil.concat(dir, key, suffix), teach.step, TeachDesc.class);
				// No row for this step means the table is exhausted: the flag is saved as false so
				// regist skips this kind, and the entry is dropped.
				if (data == null) {
    				SPUtil.getInstance().commit(key, false);
    				map.remove(key);
    				if (map.size == 0) {
    				    isTeach = false;	
                    }
    			} else if (data.getOrder() != null){
					teach.typeId = data.getType();
					teach.id = data.getId();
					
					// The overlay goes onto whichever screen is current, so a step meant for
					// another screen needs that screen shown first.
					final FatherScreen screen = GameMain.screen();
					screen.mainStage.addActor(teach.showGroup);
					// From game id 8 on, panning is locked on the game screen; deal unlocks it on
					// the touch-up of ids 8 to 12.
					if (kind == Teach.TeachKind.game && screen instanceof GameScreen && teach.id >= 8) {
					    GameScreen gscreen = (GameScreen)screen;
	                    gscreen.gameControl.notPan = true;
					}
					
					initActor(teach, data);
    			}
    		}
		}
    }

    
    /**
     * Removes the overlay's children (ShowG.clear also resets its typewriter and touch state) and
     * detaches it from its stage.
     */
    private void showGReset(SingleTeach teach){
        teach.showGroup.clear();
        teach.showGroup.remove();
    }

	/**
	 * Maps the current step to the widget the mask stands over and to what follows the tap; typeId
	 * only has meaning within its kind. A typeId with no branch leaves actor null and next as
	 * Show, so the tap just advances. Called twice per tap, touchDown then touchUp, at the tap
	 * area's centre. Each screen cast requires the current screen to be the one the step was
	 * written for.
	 */
	private void deal(SingleTeach teach, Type type, float x, float y) {
	    NextTeach next = NextTeach.Show; 
		Actor actor = null;
		switch (teach.kind) {
		case game:
			if (teach.typeId == 2) {
				MainScreen screen = (MainScreen) GameMain.screen();
				actor = screen.frontButton;
				next = NextTeach.ShowOnNextScreen;
			} else if (teach.typeId == 3) {
				MapScreen screen = (MapScreen) GameMain.screen();
				actor = screen.mapScroll;
				next = NextTeach.NotShow;
			} else if (teach.typeId == 4) {
				actor = MyDialog.getInst().getTopGroup();
				next = NextTeach.NotShow;
			} else if (teach.typeId == 5) {
	            // touchDown is ignored, and the hero fires only on the touch-up that finds numb at
	            // 2; since addListenerArea increments numb before calling deal, starting from 0
	            // the first tap sees 1 and returns, the second sees 2 and fires.
	            if (type != Type.touchUp) {
	                return;
                }
	            if (numb != 2) {
                    return;
                }
				GameScreen screen = (GameScreen) GameMain.screen();
				screen.selfHero.fireAndNotify();
				next = NextTeach.NotShow;
			} else if (teach.typeId == 6 || teach.typeId == 8 || teach.typeId == 10) {
				GameScreen screen = (GameScreen) GameMain.screen();
				actor = screen.gameButton;
				next = NextTeach.NotShow;
				// setGameState(0) runs on touch-up, before the forwarded touch-up reaches
				// gameButton below.
				if (type == Type.touchUp) {					
					screen.setGameState(0);
				}
			} else if (teach.typeId == 9) {
				actor = MyDialog.getInst().getTopGroup();
				next = NextTeach.Show;
			}
			// Releases the panning lock set in show for game ids 8 to 12; the cast requires the
			// game screen.
			if (type == Type.touchUp && (teach.id == 8 || teach.id == 9 || teach.id == 10 || teach.id == 11 || teach.id == 12)) {
			    GameScreen screen = (GameScreen) GameMain.screen();
			    screen.gameControl.notPan = false;
            }
			break;
		case roleUpgrade:
			if (teach.typeId == 1) {
				MainScreen screen = (MainScreen) GameMain.screen();
				actor = screen.mainbg;
				next = NextTeach.ShowOnNextScreen;
			} else if (teach.typeId == 2) {
				RoleScreen screen = (RoleScreen) GameMain.screen();
				actor = screen.roleUpBtn;
				next = NextTeach.NotShow;
			} else if (teach.typeId == 3) {
				RoleScreen screen = (RoleScreen) GameMain.screen();
				actor = screen.skillUpBtn;
				next = NextTeach.NotShow;
			}
			break;
		case mojing_teach:
			if (teach.typeId == 1) {
				MainScreen screen = (MainScreen) GameMain.screen();
				actor = screen.mainbg;
				next = NextTeach.ShowOnNextScreen;
			} else if (teach.typeId == 2) {
				MojingScreen screen = (MojingScreen) GameMain.screen();
				actor = screen.mjSeclectGroup;
				next = NextTeach.Show;
			}
			break;
		case jineng:
			if (teach.typeId == 1) {
				MainScreen screen = (MainScreen) GameMain.screen();
				actor = screen.mainbg;
				next = NextTeach.ShowOnNextScreen;
			} else if (teach.typeId == 2) {
				SkillScreen screen = (SkillScreen) GameMain.screen();
				actor = screen.skillInfo;
				next = NextTeach.Show;
			}
			break;
		case qiandao:
			if (teach.typeId == 1) {                
			    // Sign-in step 1 forwards nothing; its touch-up calls teachClick and hides the
			    // step. On touchDown next stays Show, which has no effect since nextOpt runs only
			    // on touch-up.
			    if (type == Type.touchUp) {
			        SignScreen screen = (SignScreen) GameMain.screen();
			        next = NextTeach.NotShow;
                    screen.teachClick();
                }
			} else if (teach.typeId == 2) {
				actor = MyDialog.getInst().getTopGroup();
				next = NextTeach.NotShow;
			}
			break;
		case challenge_teach:
			if (teach.typeId == 1) {
				MapScreen screen = (MapScreen) GameMain.screen();
				actor = screen.challengeBtn;
				next = NextTeach.Show;
			}
			break;
		case vs:
			if (teach.typeId == 1) {
				MapScreen screen = (MapScreen) GameMain.screen();
				actor = screen.pkBtn;
				next = NextTeach.Show;
			}
			break;
        case level_2:
        case level_5:
            if (teach.typeId == 2) {
                if (type == Type.touchUp) {
                    GameScreen screen = (GameScreen) GameMain.screen();
                    screen.selfHero.fireAndNotify();
                    next = NextTeach.NotShow;
                    // Records that level_2 or level_5 passed its firing step;
                    // SingleTeach.initWithKind reads the same key to skip ahead to id 4 next time.
                    SPUtil.getInstance().commit(JUtil.concat(teach.kind.name(),"_show"), SPValueType.BOOL, true);
                }
            } else if (teach.typeId == 3) {
                actor = MyDialog.getInst().getTopGroup();
                next = NextTeach.Show;
            }
            break;
        case level_3:
        case level_4:
        case level_6:
        case level_7:
        case level_8:
        case level_9:
        case level_10:
            // For these levels only typeId 2 acts: touch-up fires the hero and moves on; any other
            // typeId just advances.
            if (teach.typeId == 2) {
                if (type == Type.touchUp) {
                    GameScreen screen = (GameScreen) GameMain.screen();
                    screen.selfHero.fireAndNotify();
                    next = NextTeach.Show;
                }
            }
            break;
		default:
			break;
		}

		// The synthetic touch reaches the widget under the mask after the branch's own side
		// effects.
		if (null != actor) {
			hit(type, x, y, actor);
		}
		// Only touch-up advances; next is never null here since it starts as Show and is only
		// reassigned to constants.
		if (type == Type.touchUp && next != null) {
		    nextOpt(teach, next);
		}
	}
	
    /**
     * ShowOnNextScreen and NotShow hide the overlay but keep the entry, so its step stays put and
     * a later show(kind) continues with the next row; Show loads that row now.
     */
    private void nextOpt(SingleTeach teach, NextTeach next){
        switch (next) {
        case ShowOnNextScreen:
            showGReset(teach);
            showTeachOnNextScreen(teach.kind);
            break;
        case NotShow:
            showGReset(teach);
            break;
        case Show:
            show(teach.kind);
            break;
        default:
            break;
        }
    }
	
	/**
	 * Sends a synthetic touch to the deepest touchable descendant of actor at the stage point, or
	 * to actor itself if nothing is hit and it is enabled. Pointer and button -1 mark it as not
	 * coming from a device. The pooled event is freed right after firing, so listeners must not
	 * keep it.
	 */
	private void hit(Type type, float x, float y, Actor actor) {
		InputEvent event = Pools.obtain(InputEvent.class);
		event.setType(type);
		event.setStageX(x);
		event.setStageY(y);
		event.setPointer(-1);
		event.setButton(-1);
		// Button.point is a shared scratch vector, converted in place to actor-local coordinates.
		actor.stageToLocalCoordinates(Button.point.set(x, y));
		Actor hit = actor.hit(Button.point.x, Button.point.y, true);
		if (null != hit) {
			hit.fire(event);
		} else {
			if (actor.getTouchable() == Touchable.enabled) {
				actor.fire(event);
			}
		}
		Pools.free(event);
	}

	/**
	 * Builds one step's overlay: the mask, then the row's orders in listed order, then the tap
	 * area on top. Order matters, because later orders read values that earlier ones set on
	 * showGroup (txtG, buttonDelayTime, txtDelayTime).
	 */
	private void initActor(final SingleTeach teach, TeachDesc data) {
		
		Group group = teach.showGroup;
		// The mask spans the design area plus the black border on each side; e.g. designWidth 800
		// and blackWidth 40 give bfx -40 and bfw 880, covering -40 to 840.
		final int bfx = -Gdx.blackWidth;
        final int bfy = -Gdx.blackHeight;
        final int bfw = Gdx.designWidth + (Gdx.blackWidth << 1);
        final int bfh = Gdx.designHeight + (Gdx.blackHeight << 1);

		int x, y, w, h;
		int[] rect = data.getRect();
		int listener[] = data.getListener();
		// Without a rect the whole screen is shaded; with one, four strips surround the hole.
		if (rect == null) {
		    Image img = new Image(JAsset.getInstance().getTexture("teach/bantoumingzhezhao.png"));
		    img.setPosition(bfx, bfy);
		    img.setSize(bfw,bfh);
            group.addActor(img);
		} else {
            // Strips: left from bfx to x, right from x+w to the far edge, and below and above the
            // hole within its columns. With the example above, x 100 and w 200, the left strip is
            // 140 wide from -40 and the right one 540 wide from 300.
            int[] coor = showRectCoorAdjust(rect[0], rect[1], teach);
            x = coor[0];
            y = coor[1];
            w = rect[2];
            h = rect[3];
			
			Image img;
			img = new Image(JAsset.getInstance().getTexture("teach/bantoumingzhezhao.png"));
		    img.setBounds(bfx, bfy, Gdx.blackWidth+x, bfh);
		    group.addActor(img);
            
            img = new Image(JAsset.getInstance().getTexture("teach/bantoumingzhezhao.png"));
            img.setBounds(x+w, bfy, bfw-Gdx.blackWidth-x-w, bfh);
            group.addActor(img);
            
            img = new Image(JAsset.getInstance().getTexture("teach/bantoumingzhezhao.png"));
            img.setBounds(x, bfy, w, Gdx.blackHeight+y);
            group.addActor(img);
            
            img = new Image(JAsset.getInstance().getTexture("teach/bantoumingzhezhao.png"));
            img.setBounds(x, y+h, w, bfh-Gdx.blackHeight-y-h);
            group.addActor(img);
            
		}
 
		
		
		Json json = TableManager.getInstance().getJson();
		// The row's order field is itself a JSON array of Order objects; tp picks the builder, and
		// unknown tp values are skipped.
		TeachDesc.Order[] orders = json.fromJson(TeachDesc.Order[].class, data.getOrder());
		for(int i = 0; i < orders.length; i++) {
			TeachDesc.Order order = orders[i];
			switch (order.getTp()) {
			case 1:
				addImg(teach, order);
				break;
			case 2:
				addNine(teach, order);
				break;
            case 3:
                addTxt(teach, order);
                break;
			case 4:
				addSkel(teach, order);
				break;
			default:
				break;
			}
		}
		
		// A listener entry makes the whole mask tappable; otherwise only the hole, shifted the
		// same way as the drawn hole. With neither, no tap area is added.
		if (listener != null) {
		    addListenerArea(teach, new int[]{bfx,bfy,bfw,bfh}, data.getVertices());
        }else if (rect != null) {
            int[] coor = showRectCoorAdjust(rect[0], rect[1], teach);
            addListenerArea(teach, new int[]{coor[0],coor[1],rect[2],rect[3]}, data.getVertices());
        }
	}
	
	/**
	 * The area is placed as given. A hole's rect comes adjusted with showRectCoorAdjust, so it
	 * matches the hole drawn in initActor.
	 */
	private void addListenerArea(final SingleTeach teach, int[] rect, float vertices[]) {
        // An empty image of the rect size, shaped by optional vertices, added last so it sits
        // above the step's other actors.
        final Button button = new NormalBtn(new Image().setSize(rect[2], rect[3]), vertices);
        button.setPosition(rect[0], rect[1]).addTo(teach.showGroup);
        button.addListener(new Button.InputListenerEx() {
            float stageX;
            float stageY;
            
            @Override
            public void touchUp(Actor actor, float x, float y, int pointer) {
                // Taps are ignored while an entrance or press animation holds canTouch false.
                // While the typewriter runs, a tap only completes the text, and the next tap
                // advances.
                if (teach.showGroup.canTouch) {
                    if (teach.showGroup.fadeDone()) {
                        // The forwarded position is the button centre converted to stage
                        // coordinates, not the finger position.
                        centerPoint(button);
                        if (teach.typeId == 5) {
                            numb++;
                        }
                        // A full down/up pair is sent so the target widget sees a complete click.
                        deal(teach, Type.touchDown, stageX, stageY);
                        deal(teach, Type.touchUp, stageX, stageY);                    
                    } else {
                        teach.showGroup.fadeAll();
                    }
                }
            }
            
            @Override
            public boolean touchDown(Actor actor, float x, float y, int pointer) {
                // The click sound plays only on these three steps; returning true is what lets the
                // button receive touchUp.
                if (isTeach(TeachKind.game) && (teach.id == 4)
                        || isTeach(TeachKind.jineng) &&  (teach.id == 5)
                        || isTeach(TeachKind.qiandao) &&  (teach.id == 1)) {
                    SoundUtil.getIns().playSound("click");
                }
                return true;
            }
            
            private void touchPoint(Button button, float x, float y){
                button.localToStageCoordinates(Button.point.set(x, y));
                stageX = Button.point.x;
                stageY = Button.point.y;
            }
            private void centerPoint(Button button){
                touchPoint(button, button.getWidth()/2, button.getHeight()/2);
            } 
        });
    }
	
	/**
	 * Builds a nine-patch from nine.json. Without origin or rotation it is added directly;
	 * otherwise it is wrapped in a transform group so it can rotate and scale about an origin
	 * given as fractions of its size.
	 */
	private void addNine(final SingleTeach teach, Order order) {
		Nine data = TableManager.getInstance().getData(JUtil.concat(dir, "nine", suffix), order.getId(), Nine.class);
		NineImg img = new NineImg(data.getFileName(),
				data.getLeft(), data.getRight(), data.getTop(), data.getBottom());
        int []coor = coorAdjust(order.getCoors(), teach);
        final float[] origin = data.getOrigin();
        final int rotate = order.getRotate();
		if (origin == null && rotate == 0) {
			img.setPosition(coor[0], coor[1]);
			final int[] size = order.getSize();
			if(size != null) {
			    img.setSize(size[0], size[1]);
			}
	        if(data.getColor()!=null){
	            img.setColor(Color.valueOf(data.getColor()));
	        }
			
            teach.showGroup.addActor(img);			
		} else {
	        Group group = new Group();
	        group.setTransform(true);
	        group.addActor(img);
	        
            if(data.getColor()!=null){
                img.setColor(Color.valueOf(data.getColor()));
            }
	        
			int[] size = order.getSize();
			if(size != null) {
			    img.setSize(size[0], size[1]);
			}
	        // Rows that take this branch need a size entry.
	        group.setSize(size[0], size[1]);
	        
	        group.setPosition(coor[0], coor[1]);
	        if(origin != null) {
	        	// The origin is fractional: (0.5, 0.5) on a 200x100 image puts it at (100, 50).
	        	group.setOrigin(img.getWidth()*origin[0], img.getHeight()*origin[1]);
	        }
	        group.setRotation(rotate);
	        
	        // Order ids 3 and 4 pop from scale 0 to 1 in 0.2 s with taps blocked until done; the
	        // group becomes txtG, so later text orders attach to it and scale with it.
	        switch (order.getId()) {
            case 3:
            case 4: {
                group.setScale(0f);
                float dura = 0.2f;
                group.addAction(Actions.sequence(
                        Actions.scaleTo(1, 1, dura),
                        Actions.run(new Runnable() {
                            
                            @Override
                            public void run() {
                                teach.showGroup.canTouch = true;
                            }
                        })));
                
                teach.showGroup.txtG = group;
                teach.showGroup.buttonDelayTime = dura;
                teach.showGroup.canTouch = false;
            }   break;
            default:
                break;
            }
            
            teach.showGroup.addActor(group);
		}
	}
	
	/**
	 * Builds an image from img.json; without a file name it is an empty Image that still takes
	 * position, size and rotation.
	 */
	private void addImg(final SingleTeach teach, Order order) {
		Img data = TableManager.getInstance().getData(JUtil.concat(dir, "img", suffix), order.getId(), Img.class);
		String fileName = data.getFileName();
		Image image;
		if(fileName != null){
			TextureRegion region = new TextureRegion(JAsset.getInstance().getTexture(JUtil.concat("teach/", fileName)));
			region.flip(data.getFlipX(), data.getFlipY());
			image = new Image(region);
		} else{
			image = new Image();
		}
        final int[] coor = coorAdjust(order.getCoors(), teach);
		image.setPosition(coor[0], coor[1]);
		final int[] size = order.getSize();
		if (size != null) {
			image.setSize(size[0], size[1]);
		}
		float[] origin = data.getOrigin();
		if (null != origin) {
			image.setOrigin(image.getWidth() * origin[0], image.getHeight() * origin[1]);
		}
		// A scale of 0 means unset and keeps the default of 1.
		float scale = order.getScale();
		if (scale != 0) {
			image.setScale(scale);
		}
		image.setRotation(order.getRotate());
        if(data.getColor()!=null){
            image.setColor(Color.valueOf(data.getColor()));
        }
		
		switch (order.getId()) {
        // 点击特效
        case 6:
        case 8:
        case 9:
        case 10:
        case 11: {
            // isFirst marks the first step of game (ids 6 and 11) or of a level kind (id 1); there
            // the image stays still, greyed if scaled below 1.
            boolean isFirst = false;
            if (teach.kind == TeachKind.game) {
                if (teach.id == 6 || teach.id == 11) {
                    isFirst = true;
                }
            } else if (teach.kind == TeachKind.level_2 ||
                       teach.kind == TeachKind.level_3 ||
                       teach.kind == TeachKind.level_4 ||
                       teach.kind == TeachKind.level_5 ||
                       teach.kind == TeachKind.level_6 ||
                       teach.kind == TeachKind.level_7 ||
                       teach.kind == TeachKind.level_8 ||
                       teach.kind == TeachKind.level_9 ||
                       teach.kind == TeachKind.level_10) {
                if (teach.id == 1) {
                    isFirst = true;
                }
            }
            
            if (isFirst) {
                if (image.getScaleX() < 1) {
                    image.setColor(Color.GRAY);
                }
            } else {
                // Elsewhere it animates over 0.1 s: an image at scale 1 starts pressed at 0.9 and
                // grey and springs back to 1 and white, while one below 1 starts at 1 and presses
                // down to 0.9 and grey. Taps stay blocked for that time, and txtDelayTime
                // postpones the typewriter by the same amount.
                float duration = 0.1f;
                if (image.getScaleX() == 1) {
                    image.setScale(0.9f).setColor(Color.GRAY); 

                    image.addAction(Actions.parallel(Actions.scaleTo(1, 1, duration),
                    Actions.color(Color.WHITE, duration))); 
                } else if (image.getScaleX() < 1) {
                    image.setScale(1);
                    image.addAction(Actions.parallel(Actions.scaleTo(0.9f, 0.9f, duration),
                            Actions.color(Color.GRAY, duration)));
                }
                teach.showGroup.txtDelayTime = duration;
                teach.showGroup.canTouch = false;
                teach.showGroup.addAction(Actions.delay(duration, Actions.run(new Runnable() {
                    
                    @Override
                    public void run() {
                        teach.showGroup.canTouch = true;
                    }
                })));
            }
        }   break;
        // 入场特效
        case 7: {
            // The entrance image is centred on the design area whatever its coordinates, then
            // grows from scale 0 over 0.3 s with taps blocked until then.
            image.setPosition(Gdx.designWidth>>1, Gdx.designHeight>>1, Align.center);
            image.setScale(0f);
            float duration = 0.3f;
            image.addAction(Actions.sequence(
                                Actions.scaleTo(1, 1, duration),
                                Actions.run(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        teach.showGroup.canTouch = true;
                                    }
                                })));      

            teach.showGroup.buttonDelayTime = duration;
            teach.showGroup.canTouch = false;
        }   break;
        
        default:
            break;
        }
        teach.showGroup.addActor(image);
	}

	/**
	 * Builds a label from txt.json: a TTFLabel when no bitmap font file is named, else a
	 * bitmap-font Label.
	 */
	private void addTxt(final SingleTeach teach, Order order) {
		Txt data = TableManager.getInstance().getData(JUtil.concat(dir, "txt", suffix), order.getId(), Txt.class);
		Color color = Color.WHITE;
		if (data.getColor() != null) {
			color = Color.valueOf(data.getColor());
		} 
		final String fileName = data.getFileName();
		final Actor actor;
		final String text = data.getText();
		final int[] size = order.getSize();
		int width = 0;
		if (size != null) {
			width = size[0];
		}
		// A '[' anywhere in the text turns on colour markup.
		int containe = text.indexOf('[');
		if (fileName == null) {
			TTFLabel l = new TTFLabel(text, new TTFLabel.TTFLabelStyle(data.getSize(), color));
			if(width != 0) {
				l.setWidth(width);
				l.setWrap(true);
			}
			if(containe != -1) {
				l.markupEnabled(true);
			}	
			// With a width the label wraps and keeps that width; without one it takes its
			// preferred single-line width.
			l.setSize(width != 0 ? width : l.getPrefWidth(), l.getPrefHeight());
			actor = l;
		} else {
			Label l = new Label(text, new LabelStyle(JAsset.getInstance().
					getBitmapFont(JUtil.concat("notEncrypt/font/", fileName ,".fnt")), color));
				float scale = order.getScale();
				if(scale != 0) {
					l.setFontScale(scale);
				}
				if(width != 0) {
					l.setWidth(width);
					l.setWrap(true);
				}
				if(containe != -1) {
					l.markupEnabled(true);
				}	
				l.setSize(width != 0 ? width : l.getPrefWidth(), l.getPrefHeight());
				actor = l;
		}
        int[] coor = coorAdjust(order.getCoors(), teach);
        actor.setPosition(coor[0], coor[1]);
        boolean keep = false;
		// The order id picks placement: id 1 blinks forever after the pop-in delay, the box ids go
		// into txtG, the typewriter ids start empty and fill in over time, and others are added as
		// they are.
		switch (order.getId()) {
		case 1:
			keep = true;
			teach.showGroup.addActor(actor);
	        actor.addAction(Actions.sequence(
							Actions.delay(teach.showGroup.buttonDelayTime),
							Actions.forever(Actions.sequence(
									Actions.alpha(0),
									Actions.fadeIn(.5f),
									Actions.delay(.3f),
									Actions.fadeOut(.5f)))));
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 11:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
        case 65:
        case 66:
        case 67:
        case 68:
        case 69:
        case 70:
        case 71:
        case 72:
        case 73:
        case 74:
        case 75:
        case 76:
        case 77:
        case 78:
        case 79:
        case 80:
        case 81:
        case 82:
			keep = true;
            // Converts to txtG-local coordinates: a label at (300, 200) with txtG at (250, 150)
            // lands at (50, 50). A nine order with id 3 or 4 must come earlier in the same row so
            // txtG is set.
            float ofstX = actor.getX() - teach.showGroup.txtG.getX();
            float ofstY = actor.getY() - teach.showGroup.txtG.getY();
            actor.setPosition(ofstX, ofstY);
			teach.showGroup.txtG.addActor(actor);
			break;
        case 9:
        case 10:
        case 12:
        case 13:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
        case 58:
        case 59:
        case 60:
        case 61:
        case 62:
        case 63:
        case 64:
            keep = true;
            // Typewriter: one character per 0.1 s, and buttonDelayTime becomes the full reveal
            // time, e.g. 30 characters give 3.0 s, which also delays a skeleton with order id 2.
            teach.showGroup.fadeText = text;
            teach.showGroup.fadeTime = 0.1f;
            teach.showGroup.buttonDelayTime = text.length()*teach.showGroup.fadeTime;
            
            teach.showGroup.label = actor;
            teach.showGroup.labelX = actor.getX();
            // labelY is the label's top edge; act and fadeAll place it top-left, so wrapped text
            // grows downward from a fixed top.
            teach.showGroup.labelY = actor.getY() + actor.getHeight();
            if (actor instanceof Label) {
                 ((Label)actor).setText("");
            } else {
                ((TTFLabel)actor).setText("");
            } 
            teach.showGroup.addActor(actor);            
            break;
        default:
            break;
        }
		if (!keep) {
		    teach.showGroup.addActor(actor);    
		}
	
	}
	
	private void addSkel(final SingleTeach teach, Order order) {
		Skel data = TableManager.getInstance().getData(JUtil.concat(dir, "skel", suffix), order.getId(), Skel.class);
		SkeletonData skelData = JAsset.getInstance().getSkeletonData(JUtil.concat("teach/", data.getFileName(), ".atlas"));
		SpineSkel actor = new SpineSkel(skelData, data.getFlipX(), data.getFlipY());
		actor.setAnim(data.getAnim(), true);
		int[] coor = coorAdjust(order.getCoors(), teach);
		actor.setPosition(coor[0], coor[1]);
		float scale = order.getScale();
		if (scale != 0) {
			actor.setScale(scale);
		}
		actor.setRotation(order.getRotate());
		if(data.getColor() != null){
			actor.setColor(Color.valueOf(data.getColor()));
		}
		
	    
		// Order id 2 stays hidden until the text delay plus the full reveal time pass, e.g. 0.1 +
		// 3.0 = 3.1 s, and is kept as touchActor so fadeAll can show it at once.
		switch (order.getId()) {
		case 2:
    			actor.setVisible(false);
    			actor.addAction(Actions.delay(teach.showGroup.txtDelayTime+teach.showGroup.buttonDelayTime, Actions.visible(true)));
    			teach.showGroup.touchActor = actor;
			break;
		default:
			break;
		}
		teach.showGroup.addActor(actor);            
	}
	
    /**
     * Shifts a hole's design coordinates by the black border for specific steps; the mask and the
     * tap area both use it, so they match.
     */
    private int[] showRectCoorAdjust(int x, int y, SingleTeach teach) {
        switch (teach.kind) {
        case game:
            if (teach.id == 2) {
                y -= Gdx.blackHeight;
            } else if (teach.id == 9 || teach.id == 10 || teach.id == 13) {
                x += Gdx.blackWidth;
                y -= Gdx.blackHeight;
            }
            break;
        case roleUpgrade:
            if (teach.id == 2) {
                y -= Gdx.blackHeight;
            }
            break;
        case jineng:
            if (teach.id == 1) {
                y -= Gdx.blackHeight;
            }
            break;
        case qiandao:
            if (teach.id == 1) {
                y -= Gdx.blackHeight;
            }
            break;
        case challenge_teach:
            if (teach.id == 1) {
                x += Gdx.blackWidth;
                y -= Gdx.blackHeight;
            }
            break;
        case vs:
            if (teach.id == 1) {
                x -= Gdx.blackWidth;
                y -= Gdx.blackHeight;
            }
            break;
        default:
            break;
        }
        return new int[] { x, y };
    }
    
    /**
     * Same shifts for order coordinates, with more game ids and the level kinds; missing
     * coordinates start at (0, 0). E.g. with blackHeight 30, a level_2 item at y 100 on step id 1
     * is drawn at 70.
     */
    private int[] coorAdjust(int srcCoors[], SingleTeach teach) {
        int x = 0;
        int y = 0;
        if (srcCoors != null) {
            x = srcCoors[0];
            y = srcCoors[1];
        }
        
        switch (teach.kind) {
        case game:
            if (teach.id == 2 || teach.id == 6 || teach.id == 7 || teach.id == 11 || teach.id == 12) {
                y -= Gdx.blackHeight;
            } else if (teach.id == 9 || teach.id == 10 || teach.id == 13) {
                x += Gdx.blackWidth;
                y -= Gdx.blackHeight;
            }
            break;
        case roleUpgrade:
            if (teach.id == 2) {
                y -= Gdx.blackHeight;
            }
            break;
        case jineng:
            if (teach.id == 1) {
                y -= Gdx.blackHeight;
            }
            break;
        case qiandao:
            if (teach.id == 1) {
                y -= Gdx.blackHeight;
            }
            break;
        case challenge_teach:
            if (teach.id == 1) {
                x += Gdx.blackWidth;
                y -= Gdx.blackHeight;
            }
            break;
        case vs:
            if (teach.id == 1) {
                x -= Gdx.blackWidth;
                y -= Gdx.blackHeight;
            }
            break;
        case level_2:
        case level_5: {
            switch (teach.id) {
            case 1:
            case 2:
            case 3:
                y -= Gdx.blackHeight;
                break;
            default:
                break;
            }
            
        }   break;
        case level_3:
        case level_4:
        case level_6:
        case level_7:
        case level_9: {
            switch (teach.id) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                y -= Gdx.blackHeight;
                break;
            default:
                break;
            }
            
        }   break;
        case level_8: {
            switch (teach.id) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                y -= Gdx.blackHeight;
                break;
            default:
                break;
            }
            
        }   break;
        case level_10: {
            switch (teach.id) {
            case 1:
            case 2:
            case 3:
                y -= Gdx.blackHeight;
                break;
            default:
                break;
            }
            
        }   break;
        
        default:
            break;
        }
        return new int[] { x, y };
    }
	
    public enum NextTeach {
        ShowOnNextScreen, NotShow, Show
    }
	
	/**
	 * Each name is both the stored flag key and the table file name.
	 */
	public enum TeachKind{
		game,
		roleUpgrade,
		mojing_teach,
		jineng,
		qiandao,
		challenge_teach,
		vs,
		level_2,
		level_3,
		level_4,
		level_5,
		level_6,
		level_7,
		level_8,
		level_9,
		level_10;
	}
	
	/**
	 * Per-kind progress: id and typeId come from the current row, and step is the row index that
	 * show reads next after incrementing.
	 */
	private class SingleTeach extends Group {
		private TeachKind kind;
		ShowG showGroup;
		int id;
		int step;
		int typeId;

		/**
		 * The overlay is sized to the design area; the mask inside it extends past that into the
		 * borders.
		 */
		public SingleTeach(TeachKind kind) {
			this.kind = kind;
			showGroup = new ShowG();
			showGroup.setSize(Gdx.designWidth, Gdx.designHeight);
			
			initWithKind(kind);
		}

        /**
         * level_2 and level_5 resume at the id-4 row once their firing step was passed; show
         * pre-increments, so the first row shown is the one after that row's step.
         */
        private void initWithKind(TeachKind kind) {
            switch (kind) {
            case level_2: {
                boolean b = (Boolean)SPUtil.getInstance().getData("level_2_show", SPValueType.BOOL, false);
                if (b) {
                    id = 4;
                    step = jumpTo(id);
                }
            }   break;
            case level_5: {
                boolean b = (Boolean)SPUtil.getInstance().getData("level_5_show", SPValueType.BOOL, false);
                if (b) {
                    id = 4;
                    step = jumpTo(id);
                }
            }   break;
            default:
                break;
            }
        }

		/**
		 * Returns the step of the first row with this id, or 0 if none, which leaves the tutorial
		 * starting at step 1.
		 */
		private int jumpTo(int id) {
		    int step = 0;
		    Array<TeachDesc> list = TableManager.getInstance().getDataList(JUtil.concat(dir, kind.name(), suffix),
		                    TeachDesc.class);
		    for (int i = 0; i < list.size; i++) {
		        TeachDesc desc = list.get(i);
		        if (desc.getId() == id) {
		            step = desc.getStep();
		            break;
                }
            }
		    return step;
        }
	}
	
    /**
     * The overlay group, which also drives the typewriter text and the tap gate.
     */
    private class ShowG extends Group {
        float timeLine;
        float txtDelayTime;
        float buttonDelayTime;
        /**
         * False while an entrance or press animation plays; the tap area ignores taps until an
         * action sets it back.
         */
        boolean canTouch = true;

        float fadeCount;
        float fadeTime;
        String fadeText;
        Actor label;
        float labelX;
        float labelY;
        StringBuilder buff;
        int txtId;
        Group txtG;
        Actor touchActor;
        
        /**
         * True when no typewriter text is set or all of it is already shown.
         */
        public boolean fadeDone(){
            return fadeText == null || txtId >= fadeText.length();
        }
        
        /**
         * Skips the typewriter: shows the whole text and reveals touchActor at once. It is called
         * only while fadeDone is false, so fadeText and label are set; touchActor needs a skeleton
         * with order id 2 in the step.
         */
        public void fadeAll(){
            txtId = fadeText.length();
            if (label instanceof Label) {
                ((Label)label).setText(fadeText);
            } else {
                ((TTFLabel)label).setText(fadeText);
            }
            label.setPosition(labelX, labelY, Align.topLeft);
            touchActor.clearActions();
            touchActor.setVisible(true);
        }
        
        @Override
        public void act(float delta) {
            super.act(delta);
            // Once timeLine reaches txtDelayTime, one character is appended each time fadeCount
            // passes fadeTime; subtracting keeps the leftover so timing does not drift, and at
            // most one character is added per frame.
            if (fadeText!=null && txtId<fadeText.length()) {
                if (buff == null) {
                    buff = new StringBuilder();
                }
                timeLine += delta;
                if (timeLine>=txtDelayTime) {
                    fadeCount += delta;
                    if (fadeCount >= fadeTime) {
                        fadeCount -= fadeTime;
                        buff.append(fadeText.charAt(txtId));
                        if (label instanceof Label) {
                            ((Label)label).setText(buff);
                        } else {
                            ((TTFLabel)label).setText(buff);
                        }
                        label.setPosition(labelX, labelY, Align.topLeft);
                        txtId++;
                    }
                }
            }
        }

        /**
         * Resets typewriter and tap state along with the children, so a reused overlay starts
         * fresh.
         */
        @Override
        public void clear() {
            super.clear();
            fadeText = null;
            fadeTime = 0;
            label = null;
            labelX = 0;
            labelY = 0;

            txtG = null;
            buttonDelayTime = 0;
            txtDelayTime = 0;
            canTouch = true;
            timeLine = 0;
            
            fadeCount = 0;
            txtId = 0;
            buff = null;
        }
    }
    
    /**
     * Records the kind; its next row is shown only when nextScreenTeachShow is called, and a
     * second call before then replaces the kind.
     */
    private void showTeachOnNextScreen(TeachKind kind){
        isShowTeachOnNextScreen = true;
        nextScreenTeachKind = kind;
    }
    
    /**
     * Shows the deferred step once, then clears the request; with no pending request it does
     * nothing.
     */
    public void nextScreenTeachShow(){
        if (isShowTeachOnNextScreen) {
            show(nextScreenTeachKind);        
            isShowTeachOnNextScreen = false;
            nextScreenTeachKind = null;
        }
    }
}
