/*
 * Builds one air hockey match on a zero-gravity Box2D world and advances and draws it each frame.
 * generateLevel creates the stadium, both mallets with their mouse-joint managers, a queued first
 * ball, the match, the optional P2 controller and the scoreboard, and it installs a contact
 * listener. Each update reads touch pointers, steers the mallets through their joints and keeps
 * each mallet in its own half, prunes removed or finished objects, creates queued balls, steps
 * physics, then updates every object, the match and the scoreboard. Each object is registered in
 * worldObjects under its hashCode, so the contact listener can map a body's Integer user data back
 * to its Ball, Mallet or Powerup.
 */
package com.renravex.airhockeymadness.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.Settings;
import com.renravex.airhockeymadness.assets.Assets;
import com.renravex.airhockeymadness.assets.GameAssets;
import com.renravex.airhockeymadness.model.Ball.BallVelocity;
import com.renravex.airhockeymadness.model.Match.MatchPlayers;
import com.renravex.airhockeymadness.model.Match.MatchType;
import com.renravex.airhockeymadness.model.Match.ModePlay;
import com.renravex.airhockeymadness.model.Powerup.PowerupType;
import com.renravex.airhockeymadness.model.Powerup.TimeRespawnPowerUp;
import com.renravex.airhockeymadness.model.hiteffects.HitEffect;
import com.renravex.airhockeymadness.screens.PlayGameScreen;
import com.renravex.airhockeymadness.utils.CollisionUtils;
import com.renravex.airhockeymadness.utils.Constants;
import com.renravex.airhockeymadness.utils.Constants.Team;
import com.renravex.airhockeymadness.utils.Coords;
import com.renravex.airhockeymadness.utils.PaddleMouseJointManager;

import java.util.ArrayList;
import java.util.HashMap;

public class MyWorld {
	
	/**
	 * Box2D solver iterations per step, both set to 5 in the constructor and passed to World.step.
	 */
	private int positionIterations;
	private int velocityIterations;
	
	public AirHockeyMadnessAndroidGame game;
	public PlayGameScreen playGameScreen;
	
	/**
	 * Connection objects for networked play, passed through as given and stored untyped.
	 */
	public Object serverInfo;
	public Object clientInfo;
	public Object bTSocket;
	
	public World myPhysicsWorld;
	public PaddleMouseJointManager mouseJointPaddleP1;
	public PaddleMouseJointManager mouseJointPaddleP2;
	public Stadium stadium;
	public Mallet malletP1;
	public Mallet malletP2;
	public ArrayList <Ball> balls;
	/**
	 * Balls requested but not yet built. Box2D locks the world during step and its callbacks, so
	 * requests are held here and turned into bodies at a fixed point in update.
	 */
	public ArrayList<Rectangle> ballsToAdd;
	public ArrayList<Powerup> powerups;
	public ArrayList<HitEffect> hitEffects;
	/**
	 * Effects kept apart from hitEffects so they are updated before the mallets and balls and
	 * drawn beneath them.
	 */
	public ArrayList<HitEffect> slowEffects;
	
	public Constants.Difficulty difficulty;
	public Match match;
	public AIGame aI;
	
	/**
	 * Seconds until the next powerup spawn attempt. It counts down in tryRespawnPowerup and is
	 * reset from the difficulty each time it runs out.
	 */
	public float timeLeftPowerupRespawn;
	
	public float worldWidth;
	public float worldHeight;
	public OrthographicCamera camera;
	
	public String IP;
	
	/**
	 * Registry of game objects keyed by hashCode. The contact listener looks up a body's Integer
	 * user data here, so an object absent from this map is treated as scenery.
	 */
	public HashMap <Integer, Object> worldObjects;
	
	/**
	 * Collision category bits, one per kind of body: 1, 2, 4 and 8.
	 */
	public static final short FILTER_CATEGORY_SCENERY = 0x0001;
	public static final short FILTER_CATEGORY_PADDLE = 0x0002;
	public static final short FILTER_CATEGORY_BALL = 0x0004;
	public static final short FILTER_CATEGORY_POWER_UP = 0x0008;
	
	/**
	 * Each mask ORs all four categories (0x000F), so every category collides with every other,
	 * including ball with ball and paddle with paddle.
	 */
	public static final short FILTER_MASK_SCENERY = FILTER_CATEGORY_SCENERY | FILTER_CATEGORY_PADDLE | FILTER_CATEGORY_BALL | FILTER_CATEGORY_POWER_UP;
	public static final short FILTER_MASK_PADDLE = FILTER_CATEGORY_SCENERY | FILTER_CATEGORY_PADDLE | FILTER_CATEGORY_BALL | FILTER_CATEGORY_POWER_UP;
	public static final short FILTER_MASK_BALL = FILTER_CATEGORY_SCENERY | FILTER_CATEGORY_PADDLE | FILTER_CATEGORY_BALL | FILTER_CATEGORY_POWER_UP;
	public static final short FILTER_MASK_POWER_UP = FILTER_CATEGORY_SCENERY | FILTER_CATEGORY_PADDLE | FILTER_CATEGORY_BALL | FILTER_CATEGORY_POWER_UP;
	
	public MyWorld (AirHockeyMadnessAndroidGame game, PlayGameScreen playGameScreen, Constants.Difficulty difficulty, MatchType matchType, MatchPlayers matchPlayers, int maxScore, float maxTime, ModePlay modePlay, Object serverInfo, Object clientInfo, Object bTSocket){
		
		// The random picks for ball, mallets and stadium are made here, before generateLevel
		// builds any object.
		if (Settings.isRandomBall()){
			Settings.randomizeBall();
		}
		if (Settings.isRandomMalletP1()){
			Settings.randomizeMalletP1();
		}
		if (Settings.isRandomMalletP2()){
			Settings.randomizeMalletP2();
		}
		if (Settings.isRandomStadium()){
			Settings.randomizeStadium();
		}
		
		this.game = game;
		this.playGameScreen = playGameScreen;
		this.serverInfo = serverInfo;
		this.clientInfo = clientInfo;
		this.bTSocket = bTSocket;
		this.positionIterations = 5;
		this.velocityIterations = 5;
		this.difficulty = difficulty;
		this.worldWidth = game.frustumWidth;
		this.worldHeight = game.frustumHeight;
		// The camera spans the game's frustum and starts at the origin. render recentres it on the
		// stadium after each frame.
		this.camera = new OrthographicCamera(game.frustumWidth, game.frustumHeight);
		this.camera.position.set(0, 0, 0);
		generateLevel(difficulty, matchType, matchPlayers, maxScore, maxTime, modePlay);
	}
	
	private void generateLevel(Constants.Difficulty pDifficulty, MatchType pMatchType, MatchPlayers pMatchPlayers, int pMaxScore, float pMaxTime, ModePlay pModePlay){
		// A new registry and a new physics world on every call, so the objects below belong only
		// to this world.
		worldObjects = new HashMap<Integer, Object>();
		// Zero gravity with sleeping allowed. World gravity is changed only through setGravity,
		// which scoreGoal uses to set it back to zero.
		myPhysicsWorld = new World(new Vector2(0, 0), true);
		// This threshold is static in Box2D and applies to every world. Setting it this low means
		// restitution still applies to very slow impacts, so slow balls bounce instead of
		// sticking.
		World.setVelocityThreshold(0.0001f);
		
		stadium = new Stadium(myPhysicsWorld, 0, 0, game.frustumWidth, game.frustumHeight, 0.9f, 0.005f, GameAssets.getStadium());
		// Mallets are square, 0.175 of the frustum width on each side. For example, a width of 480
		// gives 84 by 84. They are registered so contacts can resolve them.
		malletP1 = new Mallet(myPhysicsWorld, stadium.p1StartPosition.x, stadium.p1StartPosition.y, game.frustumWidth * 0.175f , game.frustumWidth * 0.175f, Team.P1, 1.0f, 0.0f, FILTER_CATEGORY_PADDLE, FILTER_MASK_PADDLE, GameAssets.getMalletP1());
		worldObjects.put(malletP1.hashCode(), malletP1);
		// With a gravity scale of zero, any world gravity leaves the mallets still.
		malletP1.paddleBody.setGravityScale(0.0f);
		mouseJointPaddleP1 = new PaddleMouseJointManager(myPhysicsWorld, malletP1.paddleBody);
		malletP2 = new Mallet(myPhysicsWorld, stadium.p2StartPosition.x, stadium.p2StartPosition.y, game.frustumWidth * 0.175f, game.frustumWidth * 0.175f, Team.P2, 1.0f, 0.0f, FILTER_CATEGORY_PADDLE, FILTER_MASK_PADDLE, GameAssets.getMalletP2());
		worldObjects.put(malletP2.hashCode(), malletP2);
		malletP2.paddleBody.setGravityScale(0.0f);
		mouseJointPaddleP2 = new PaddleMouseJointManager(myPhysicsWorld, malletP2.paddleBody);
		
		balls = new ArrayList<Ball>();
		ballsToAdd = new ArrayList<Rectangle>();
		// The first ball is only queued here. It becomes a body at the next update, before that
		// frame's step. The random offset of under 0.001 keeps it from sitting exactly on the
		// start point.
		addNormalBallToAdd(stadium.ballStartPosition.x + (Constants.rand.nextFloat()*0.001f), stadium.ballStartPosition.y + (Constants.rand.nextFloat()*0.001f));
		powerups = new ArrayList<Powerup>();
		// The first respawn delay depends on difficulty, and any other value falls back to the
		// very-easy delay. tryRespawnPowerup repeats this same mapping.
		if (difficulty == Constants.Difficulty.VERY_EASY){
			timeLeftPowerupRespawn = TimeRespawnPowerUp.TIME_RESPAWN_VERY_EASY.value;
		}else if (difficulty == Constants.Difficulty.EASY){
			timeLeftPowerupRespawn = TimeRespawnPowerUp.TIME_RESPAWN_EASY.value;
		}else if (difficulty == Constants.Difficulty.NORMAL){
			timeLeftPowerupRespawn = TimeRespawnPowerUp.TIME_RESPAWN_NORMAL.value;
		}else if (difficulty == Constants.Difficulty.HARD){
			timeLeftPowerupRespawn = TimeRespawnPowerUp.TIME_RESPAWN_HARD.value;
		}else if (difficulty == Constants.Difficulty.EXTREME){
			timeLeftPowerupRespawn = TimeRespawnPowerUp.TIME_RESPAWN_EXTREME.value;
		}else{
			timeLeftPowerupRespawn = TimeRespawnPowerUp.TIME_RESPAWN_VERY_EASY.value;
		}
		hitEffects = new ArrayList<HitEffect>();
		slowEffects = new ArrayList<HitEffect>();
		match = new Match(pMatchType, pMatchPlayers, pMaxScore, pMaxTime, pModePlay);
		
		// Whenever P2 is not a local player (CPU, LAN or Bluetooth), P2's joint is created at once
		// with pointer -1, which is not a touch index. The network and AI branch of update then
		// drives it from aI.aIInput. In single-device human matches and all other cases aI stays
		// null, and P2's joint is created later by a touch in the upper half.
		if (match.matchPlayers == MatchPlayers.HUMAN_VS_AI){
			aI = new AIGameCPU(this, Team.P2);
			mouseJointPaddleP2.createJoint(myPhysicsWorld, malletP2.paddleBody, -1);
		}else if (match.matchPlayers == MatchPlayers.HUMAN_VS_HUMAN){
			if (match.modePlay == ModePlay.LAN_SERVER){
				aI = new AIGameLANServer(this, Team.P2);
				mouseJointPaddleP2.createJoint(myPhysicsWorld, malletP2.paddleBody, -1);
			}else if (match.modePlay == ModePlay.LAN_CLIENT){
				aI = new AIGameLANClient(this, Team.P2);
				mouseJointPaddleP2.createJoint(myPhysicsWorld, malletP2.paddleBody, -1);
			}else if (match.modePlay == ModePlay.BLUETOOTH_SERVER){
				aI = new AIGameBluetoothServer(this, Team.P2);
				mouseJointPaddleP2.createJoint(myPhysicsWorld, malletP2.paddleBody, -1);
			}else if (match.modePlay == ModePlay.BLUETOOTH_CLIENT){
				aI = new AIGameBluetoothClient(this, Team.P2);
				mouseJointPaddleP2.createJoint(myPhysicsWorld, malletP2.paddleBody, -1);
			}else{
				aI = null;
			}
		}else{
			aI = null;
		}

		// The scoreboard rectangle is as wide as the text ":00:00:" in the scoreboard font and is
		// right-aligned to the inner edge of the right wall. It starts at 40.55% of the stadium
		// height and is 20% tall. For example, with bounds x 0, width 480, wall 20 and text width
		// 100, x = 480 - 10 - 100 = 370.
		scoreBoard = new Scoreboard(new Rectangle(stadium.bounds.x + stadium.bounds.width - (stadium.wallThickness*0.5f) - new GlyphLayout(Assets.fontScoreboard, ":00:00:").width, stadium.bounds.y + (stadium.bounds.height*0.4055f), new GlyphLayout(Assets.fontScoreboard, ":00:00:").width, stadium.bounds.height*0.2f), Assets.fontScoreboard, Assets.textureRegionScoreboardBackground);
		
		// Installed last, so every object the callbacks touch (match, hitEffects, worldObjects)
		// already exists.
		myPhysicsWorld.setContactListener(new ContactListenerMyWorld(game));
		
	}
	
	/**
	 * Runs only while powerups are enabled or random play is on. When the timer reaches zero, a
	 * powerup is added only if fewer than two exist, and the timer is reset in either case. With a
	 * full field, the next try therefore waits a whole respawn period.
	 */
	private void tryRespawnPowerup(float deltaTime){
		if (Settings.isPowerupEnabled() || playGameScreen.isRandomPlay()){
			if (timeLeftPowerupRespawn > 0){
				timeLeftPowerupRespawn = timeLeftPowerupRespawn - deltaTime;
			}else{
				if (powerups.size() < 2){
					addPowerup(game);
				}
				if (difficulty == Constants.Difficulty.VERY_EASY){
					timeLeftPowerupRespawn = TimeRespawnPowerUp.TIME_RESPAWN_VERY_EASY.value;
				}else if (difficulty == Constants.Difficulty.EASY){
					timeLeftPowerupRespawn = TimeRespawnPowerUp.TIME_RESPAWN_EASY.value;
				}else if (difficulty == Constants.Difficulty.NORMAL){
					timeLeftPowerupRespawn = TimeRespawnPowerUp.TIME_RESPAWN_NORMAL.value;
				}else if (difficulty == Constants.Difficulty.HARD){
					timeLeftPowerupRespawn = TimeRespawnPowerUp.TIME_RESPAWN_HARD.value;
				}else if (difficulty == Constants.Difficulty.EXTREME){
					timeLeftPowerupRespawn = TimeRespawnPowerUp.TIME_RESPAWN_EXTREME.value;
				}else{
					timeLeftPowerupRespawn = TimeRespawnPowerUp.TIME_RESPAWN_VERY_EASY.value;
				}
			}
		}
	}
	
	
	/**
	 * The queue methods only record a rectangle, with x and y as the centre for the ball's body,
	 * so they can be called at any time, even during physics callbacks.
	 */
	public void addBallToAdd(float x, float y, float width, float height){
		ballsToAdd.add(new Rectangle(x, y, width, height));
	}
	
	public void addSmallBallToAdd(float x, float y){
		// A small ball is 0.6 of the normal size. With a frustum width of 480, normal is 45.6,
		// small is 27.36 and big is 68.4.
		ballsToAdd.add(new Rectangle(x, y, game.frustumWidth*0.095f * 0.6f, game.frustumWidth*0.095f * 0.6f));
	}
	
	public void addNormalBallToAdd(float x, float y){
		ballsToAdd.add(new Rectangle(x, y, game.frustumWidth*0.095f, game.frustumWidth*0.095f));
	}
	
	public void addBigBallToAdd(float x, float y){
		ballsToAdd.add(new Rectangle(x, y, game.frustumWidth*0.095f * 1.5f, game.frustumWidth*0.095f * 1.5f));
	}
	
	/**
	 * These helpers create a body at once at the jittered start position, so they must not run
	 * while the world is stepping. Only addNormalBallCenter is used, from resetBallPosition inside
	 * update.
	 */
	private Ball addSmallBallCenter(AirHockeyMadnessAndroidGame game){
		return addBall(game, stadium.ballStartPosition.x + (Constants.rand.nextFloat()*0.001f), stadium.ballStartPosition.y + (Constants.rand.nextFloat()*0.001f), game.frustumWidth*0.095f * 0.6f, game.frustumWidth*0.095f * 0.6f);
	}
	
	private Ball addNormalBallCenter(AirHockeyMadnessAndroidGame game){
		return addBall(game, stadium.ballStartPosition.x + (Constants.rand.nextFloat()*0.001f), stadium.ballStartPosition.y + (Constants.rand.nextFloat()*0.001f), game.frustumWidth*0.095f, 0.095f*game.frustumWidth);
	}
	
	private Ball addBigBallCenter(AirHockeyMadnessAndroidGame game){
		return addBall(game, stadium.ballStartPosition.x + (Constants.rand.nextFloat()*0.001f), stadium.ballStartPosition.y + (Constants.rand.nextFloat()*0.001f), game.frustumWidth*0.095f * 1.5f, game.frustumWidth*0.095f * 1.5f);
	}
	
	/**
	 * Maps difficulty to a ball velocity class, with NORMAL for unknown values. The new body is
	 * built immediately, registered in worldObjects so contacts resolve it, and appended to balls
	 * so update and render pick it up.
	 */
	private Ball addBall(AirHockeyMadnessAndroidGame game, float x, float y, float width, float height){
		Ball newBall;
		Ball.BallVelocity vel = BallVelocity.EASY;
		
		if (difficulty == Constants.Difficulty.VERY_EASY){
			vel = BallVelocity.VERY_EASY;
		}else if (difficulty == Constants.Difficulty.EASY){
			vel = BallVelocity.EASY;
		}else if (difficulty == Constants.Difficulty.NORMAL){
			vel = BallVelocity.NORMAL;
		}else if (difficulty == Constants.Difficulty.HARD){
			vel = BallVelocity.HARD;
		}else if (difficulty == Constants.Difficulty.EXTREME){
			vel = BallVelocity.EXTREME;
		}else{
			vel = BallVelocity.NORMAL;
		}
		
		newBall = new Ball(myPhysicsWorld, x, y, width, height, vel, 0.925f, 0.05f, FILTER_CATEGORY_BALL, FILTER_MASK_BALL, GameAssets.getBall());
		worldObjects.put(newBall.hashCode(), newBall);
		balls.add(newBall);
	
		return newBall;
	}
	
	/**
	 * Position, type and lifetime are drawn at random. Random play overrides the type with RANDOM.
	 * The else chain picks an icon per type, falls back to the gravity-up icon, and sizes the
	 * powerup at 0.15 of the frustum width on each side.
	 */
	public Powerup addPowerup(AirHockeyMadnessAndroidGame game){
		Powerup newPowerup;
		Coords powerupPosition = stadium.getRandomPositionInside();
		PowerupType powerupType = Powerup.getRandomPowerupType(this);
		float timeLeftAlive = Powerup.getRandomPowerupTimeAlive();
		TextureRegion textureRegion;
		
		if (playGameScreen.isRandomPlay()){
			powerupType = PowerupType.RANDOM;
			textureRegion = Assets.textureRegionPowerupRandom;
		}else{
			if (powerupType == PowerupType.SLOW){
				textureRegion = Assets.textureRegionPowerupSlow;
			}else if (powerupType == PowerupType.X2_SCORE){
				textureRegion = Assets.textureRegionPowerupDoubleScore;
			}else if (powerupType == PowerupType.DOUBLE_BALL){
				textureRegion = Assets.textureRegionPowerupDoubleBall;
			}else if (powerupType == PowerupType.GRAVITY_LEFT){
				textureRegion = Assets.textureRegionPowerupGravityLeft;
			}else if (powerupType == PowerupType.GRAVITY_UP){
				textureRegion = Assets.textureRegionPowerupGravityUp;
			}else if (powerupType == PowerupType.GRAVITY_RIGHT){
				textureRegion = Assets.textureRegionPowerupGravityRight;
			}else if (powerupType == PowerupType.GRAVITY_DOWN){
				textureRegion = Assets.textureRegionPowerupGravityDown;
			}else if (powerupType == PowerupType.BIG_BALL){
				textureRegion = Assets.textureRegionPowerupBigBall;
			}else if (powerupType == PowerupType.SMALL_BALL){
				textureRegion = Assets.textureRegionPowerupSmallBall;
			}else if (powerupType == PowerupType.RANDOM){
				textureRegion = Assets.textureRegionPowerupRandom;
			}else{
				textureRegion = Assets.textureRegionPowerupGravityUp;
			}
		}
		
		newPowerup = new Powerup(game, this, powerupType, timeLeftAlive, powerupPosition.x, powerupPosition.y, game.frustumWidth*0.15f, game.frustumWidth*0.15f, FILTER_CATEGORY_POWER_UP, FILTER_MASK_POWER_UP, textureRegion, Assets.textureRegionPowerupGlassNormal, Assets.textureRegionPowerupGlassCrash);
		worldObjects.put(newPowerup.hashCode(), newPowerup);
		powerups.add(newPowerup);
		
		return newPowerup;
		
	}

	/**
	 * The scoreboard is assigned in generateLevel and updated and drawn every frame.
	 */
	private Scoreboard scoreBoard;
	
	public void update(float deltaTime){
		// Each pointer is converted to world coordinates once, so every later test in this frame
		// uses the same positions.
		int maxMousePointersSupported = game.myInput.getMaxMousePointers();
		Coords[] mouseUnproj = new Coords[maxMousePointersSupported];
		for (int i = 0; i < mouseUnproj.length; i++){
			mouseUnproj[i] = game.myInput.getMousePosUnprojected(camera, i);
		}
		
		// The P2 controller updates first, so aI.aIInput holds this frame's target before P2's
		// joint is steered.
		if (aI != null){
			aI.update(deltaTime);
		}
		
		// On a new press, a pointer in the lower half grabs P1 while the game is running. In
		// human-vs-human matches, a pointer in the upper half grabs P2. In network modes P2's
		// joint already exists from generateLevel, so isActive stops a touch from taking it.
		if (game.myInput.isMouseJustClicked()){
			for (int i = 0; i < mouseUnproj.length; i++){
				if (game.myInput.isMouseClicked(i)){
					if (mouseUnproj[i].y <= stadium.bounds.y + (stadium.bounds.height*0.5f) && playGameScreen.isGameStateRunning()){
						if (!mouseJointPaddleP1.isActive()){
							mouseJointPaddleP1.createJoint(myPhysicsWorld, malletP1.paddleBody, i);
						}
					}else if (match.matchPlayers == MatchPlayers.HUMAN_VS_HUMAN){
						if (mouseUnproj[i].y > stadium.bounds.y + (stadium.bounds.height*0.5f)){
							if (!mouseJointPaddleP2.isActive()){
								mouseJointPaddleP2.createJoint(myPhysicsWorld, malletP2.paddleBody, i);
							}
						}
					}
				}
			}
		}
			
			// P1 follows its grabbing pointer only while that pointer stays down and the game
			// runs. Otherwise the joint is released and the mallet stopped, so it does not keep
			// sliding.
			if (mouseJointPaddleP1.isActive()){
				if (game.myInput.isMouseClicked(mouseJointPaddleP1.pointerGrab) && playGameScreen.isGameStateRunning()){
					// Below the 0.49 line the target x is clamped between the inner wall edges,
					// inset by about half the mallet width. For example, with bounds x 0, width
					// 480, wall 20 and mallet 84, x ranges from about 52.8 to 427.2.
					if (mouseUnproj[mouseJointPaddleP1.pointerGrab].y <= stadium.bounds.y + (stadium.bounds.height*0.49f)){
						if (mouseUnproj[mouseJointPaddleP1.pointerGrab].x <= stadium.bounds.x + (stadium.wallThickness*0.5f) + (malletP1.width*0.51f)){
			        		mouseJointPaddleP1.update(stadium.bounds.x + (stadium.wallThickness*0.5f) + (malletP1.width*0.509f), mouseUnproj[mouseJointPaddleP1.pointerGrab].y, malletP1, deltaTime, mouseJointPaddleP1.pointerGrab);
			        	}else if (mouseUnproj[mouseJointPaddleP1.pointerGrab].x >= stadium.bounds.x + stadium.bounds.width - (stadium.wallThickness*0.5f) - (malletP1.width*0.509f)){
			        		mouseJointPaddleP1.update(stadium.bounds.x + stadium.bounds.width - (stadium.wallThickness*0.5f) - (malletP1.width*0.509f), mouseUnproj[mouseJointPaddleP1.pointerGrab].y, malletP1, deltaTime, mouseJointPaddleP1.pointerGrab);
			        	}else{
			        		mouseJointPaddleP1.update(mouseUnproj[mouseJointPaddleP1.pointerGrab].x, mouseUnproj[mouseJointPaddleP1.pointerGrab].y, malletP1, deltaTime, mouseJointPaddleP1.pointerGrab);
				        }
						// Keep paddle off the back wall
			        	if (mouseUnproj[mouseJointPaddleP1.pointerGrab].y <= stadium.bounds.y + (stadium.wallThickness*0.5f) + (malletP1.height*0.509f)){
			        		mouseJointPaddleP1.update(mouseJointPaddleP1.target.x, stadium.bounds.y + (stadium.wallThickness*0.5f) + (malletP1.height*0.509f), malletP1, deltaTime, mouseJointPaddleP1.pointerGrab);
				        }
			        }else{
			        	// Stop paddle from going over middle line
			        	if (mouseUnproj[mouseJointPaddleP1.pointerGrab].x <= stadium.bounds.x + (stadium.wallThickness*0.5f) + (malletP1.width*0.509f)){
			        		mouseJointPaddleP1.update(stadium.bounds.x + (stadium.wallThickness*0.5f) + (malletP1.width*0.509f), stadium.bounds.y + (stadium.bounds.height*0.49f), malletP1, deltaTime, mouseJointPaddleP1.pointerGrab);
			        	}else if (mouseUnproj[mouseJointPaddleP1.pointerGrab].x >= stadium.bounds.x + stadium.bounds.width - (stadium.wallThickness*0.5f) - (malletP1.width*0.509f)){
			        		mouseJointPaddleP1.update(stadium.bounds.x + stadium.bounds.width - (stadium.wallThickness*0.5f) - (malletP1.width*0.509f), stadium.bounds.y + (stadium.bounds.height*0.49f), malletP1, deltaTime, mouseJointPaddleP1.pointerGrab);
			        	}else{
			        		mouseJointPaddleP1.update(mouseUnproj[mouseJointPaddleP1.pointerGrab].x, stadium.bounds.y + (stadium.bounds.height*0.49f), malletP1, deltaTime, mouseJointPaddleP1.pointerGrab);
				        }
			        }
				}else{
					mouseJointPaddleP1.release(myPhysicsWorld);
					malletP1.paddleBody.setLinearVelocity(0, 0);
				}
			}
			
			// Single-device P2 mirrors P1: its own half starts at the 0.51 line and its back wall
			// is the top. For example, with height 800, P1 stays at or below 392 and P2 at or
			// above 408.
			if (match.matchPlayers == MatchPlayers.HUMAN_VS_HUMAN && match.modePlay == ModePlay.SINGLE_DEVICE){
				if (mouseJointPaddleP2.isActive()){
					if (game.myInput.isMouseClicked(mouseJointPaddleP2.pointerGrab) && playGameScreen.isGameStateRunning()){
						if (mouseUnproj[mouseJointPaddleP2.pointerGrab].y >= stadium.bounds.y + (stadium.bounds.height*0.51f)){
							if (mouseUnproj[mouseJointPaddleP2.pointerGrab].x <= stadium.bounds.x + (stadium.wallThickness*0.5f) + (malletP2.width*0.509f)){
				        		mouseJointPaddleP2.update(stadium.bounds.x + (stadium.wallThickness*0.5f) + (malletP2.width*0.509f), mouseUnproj[mouseJointPaddleP2.pointerGrab].y, malletP2, deltaTime, mouseJointPaddleP2.pointerGrab);
				        	}else if (mouseUnproj[mouseJointPaddleP2.pointerGrab].x >= stadium.bounds.x + stadium.bounds.width - (stadium.wallThickness*0.5f) - (malletP2.width*0.509f)){
				        		mouseJointPaddleP2.update(stadium.bounds.x + stadium.bounds.width - (stadium.wallThickness*0.5f) - (malletP2.width*0.509f), mouseUnproj[mouseJointPaddleP2.pointerGrab].y, malletP2, deltaTime, mouseJointPaddleP2.pointerGrab);
				        	}else{
				        		mouseJointPaddleP2.update(mouseUnproj[mouseJointPaddleP2.pointerGrab].x, mouseUnproj[mouseJointPaddleP2.pointerGrab].y, malletP2, deltaTime, mouseJointPaddleP2.pointerGrab);
				        	}
							// Keep paddle off the back wall
				        	if (mouseUnproj[mouseJointPaddleP2.pointerGrab].y >= stadium.bounds.y + stadium.bounds.height - (stadium.wallThickness*0.5f) - (malletP2.height*0.509f)){
				        		mouseJointPaddleP2.update(mouseJointPaddleP2.target.x, stadium.bounds.y + stadium.bounds.height - (stadium.wallThickness*0.5f) - (malletP2.height*0.509f), malletP2, deltaTime, mouseJointPaddleP2.pointerGrab);
				        	}
				        }else{
				        	// Stop paddle from going over middle line
				        	if (mouseUnproj[mouseJointPaddleP2.pointerGrab].x <= stadium.bounds.x + (stadium.wallThickness*0.5f) + (malletP2.width*0.509f)){
				        		mouseJointPaddleP2.update(stadium.bounds.x + (stadium.wallThickness*0.5f) + (malletP2.width*0.509f), stadium.bounds.y + (stadium.bounds.height*0.51f), malletP2, deltaTime, mouseJointPaddleP2.pointerGrab);
				        	}else if (mouseUnproj[mouseJointPaddleP2.pointerGrab].x >= stadium.bounds.x + stadium.bounds.width - (stadium.wallThickness*0.5f) - (malletP2.width*0.509f)){
				        		mouseJointPaddleP2.update(stadium.bounds.x + stadium.bounds.width - (stadium.wallThickness*0.5f) - (malletP2.width*0.509f), stadium.bounds.y + (stadium.bounds.height*0.51f), malletP2, deltaTime, mouseJointPaddleP2.pointerGrab);
				        	}else{
				        		mouseJointPaddleP2.update(mouseUnproj[mouseJointPaddleP2.pointerGrab].x, stadium.bounds.y + (stadium.bounds.height*0.51f), malletP2, deltaTime, mouseJointPaddleP2.pointerGrab);
				        	}
				        }
					}else{
						mouseJointPaddleP2.release(myPhysicsWorld);
						malletP2.paddleBody.setLinearVelocity(0, 0);
					}
				}
			}else if (match.matchPlayers == MatchPlayers.HUMAN_VS_AI || (match.matchPlayers == MatchPlayers.HUMAN_VS_HUMAN && (match.modePlay == ModePlay.LAN_SERVER || match.modePlay == ModePlay.LAN_CLIENT || match.modePlay == ModePlay.BLUETOOTH_SERVER || match.modePlay == ModePlay.BLUETOOTH_CLIENT))){
				if (mouseJointPaddleP2.isActive()){
						if (aI.aIInput.y >= stadium.bounds.y + (stadium.bounds.height*0.51f)){
							if (aI.aIInput.x <= stadium.bounds.x + (stadium.wallThickness*0.5f) + (malletP2.width*0.509f)){
				        		mouseJointPaddleP2.update(stadium.bounds.x + (stadium.wallThickness*0.5f) + (malletP2.width*0.509f), aI.aIInput.y, deltaTime, mouseJointPaddleP2.pointerGrab);
				        	}else if (aI.aIInput.x >= stadium.bounds.x + stadium.bounds.width - (stadium.wallThickness*0.5f) - (malletP2.width*0.509f)){
				        		mouseJointPaddleP2.update(stadium.bounds.x + stadium.bounds.width - (stadium.wallThickness*0.5f) - (malletP2.width*0.509f), aI.aIInput.y, deltaTime, mouseJointPaddleP2.pointerGrab);
				        	}else{
				        		mouseJointPaddleP2.update(aI.aIInput.x, aI.aIInput.y, deltaTime, mouseJointPaddleP2.pointerGrab);
				        	}
							// Keep paddle off the back wall
				        	if (aI.aIInput.y >= stadium.bounds.y + stadium.bounds.height - (stadium.wallThickness*0.5f) - (malletP2.height*0.509f)){
				        		mouseJointPaddleP2.update(mouseJointPaddleP2.target.x, stadium.bounds.y + stadium.bounds.height - (stadium.wallThickness*0.5f) - (malletP2.height*0.509f), deltaTime, mouseJointPaddleP2.pointerGrab);
				        	}
				        }else{
				        	// Stop paddle from going over middle line
				        	if (aI.aIInput.x <= stadium.bounds.x + (stadium.wallThickness*0.5f) + (malletP2.width*0.509f)){
				        		mouseJointPaddleP2.update(stadium.bounds.x + (stadium.wallThickness*0.5f) + (malletP2.width*0.509f), stadium.bounds.y + (stadium.bounds.height*0.51f), deltaTime, mouseJointPaddleP2.pointerGrab);
				        	}else if (aI.aIInput.x >= stadium.bounds.x + stadium.bounds.width - (stadium.wallThickness*0.5f) - (malletP2.width*0.509f)){
				        		mouseJointPaddleP2.update(stadium.bounds.x + stadium.bounds.width - (stadium.wallThickness*0.5f) - (malletP2.width*0.509f), stadium.bounds.y + (stadium.bounds.height*0.51f), deltaTime, mouseJointPaddleP2.pointerGrab);
				        	}else{
				        		mouseJointPaddleP2.update(aI.aIInput.x, stadium.bounds.y + (stadium.bounds.height*0.51f), deltaTime, mouseJointPaddleP2.pointerGrab);
				        	}
				        }
				}
			}
			
			// Any mallet without an active joint is stopped each frame, so it only moves when
			// struck.
			if (!mouseJointPaddleP1.isActive()){
				malletP1.paddleBody.setLinearVelocity(0, 0);
			}
			
			if (!mouseJointPaddleP2.isActive()){
				malletP2.paddleBody.setLinearVelocity(0, 0);
			}
			
			// Stop paddle from going over middle line
        	if (malletP1.paddleBody.getPosition().y > stadium.bounds.y + (stadium.bounds.height*0.49f)){
        		malletP1.paddleBody.setTransform(malletP1.paddleBody.getPosition().x, stadium.bounds.y + (stadium.bounds.height*0.49f), malletP1.paddleBody.getAngle());
	        }
			// Stop paddle from going over middle line
        	if (malletP2.paddleBody.getPosition().y < stadium.bounds.y + (stadium.bounds.height*0.51f)){
        		malletP2.paddleBody.setTransform(malletP2.paddleBody.getPosition().x, stadium.bounds.y + (stadium.bounds.height*0.51f), malletP2.paddleBody.getAngle());
	        }
			
			Ball ball;
		    // Removed balls are destroyed, unregistered and dropped. The i-- keeps the next ball
		    // from being skipped after a removal.
		    for (int i = 0; i < balls.size(); i++){
		    	ball = balls.get(i);
		    	if (ball.removed){
		    		myPhysicsWorld.destroyBody(ball.ballBody);
		    		worldObjects.remove(Integer.valueOf(ball.hashCode()));
		    		ball.ballBody.setUserData(null);
		    		ball.ballBody = null;
		    		balls.remove(i);
		    		i--;
		    	}else{
		    		// Goal detection runs everywhere except on network clients. The ball's box
		    		// spans half its width from the centre on both axes, and a ball inside P1's
		    		// goal counts for P2 and the reverse.
		    		if (match.modePlay != ModePlay.LAN_CLIENT && match.modePlay != ModePlay.BLUETOOTH_CLIENT){
				    	if (CollisionUtils.rectangleInRectangle(stadium.goalP1Bounds, ball.ballBody.getPosition().x - (ball.width*0.5f), ball.ballBody.getPosition().y + (ball.width*0.5f), ball.ballBody.getPosition().x + (ball.width*0.5f), ball.ballBody.getPosition().y - (ball.width*0.5f))){
				    		// scoreGoal only flags the ball as removed, so it leaves on the next
				    		// frame's pass. A replacement ball made here is appended to balls and
				    		// checked in this same loop.
				    		scoreGoal(Team.P2, ball);
				    	}else{
				    		if (CollisionUtils.rectangleInRectangle(stadium.goalP2Bounds, ball.ballBody.getPosition().x - (ball.width*0.5f), ball.ballBody.getPosition().y + (ball.width*0.5f), ball.ballBody.getPosition().x + (ball.width*0.5f), ball.ballBody.getPosition().y - (ball.width*0.5f))){
					    		scoreGoal(Team.P1, ball);
					    	}
				    	}
		    		}
		    	}
		    }
		    Powerup powerup;
		    // A finished powerup's body is destroyed before it leaves the list and the registry.
		    for (int i = 0; i < powerups.size(); i++){
		    	powerup = powerups.get(i);
		    	if (powerup.isFinished()){
		    		myPhysicsWorld.destroyBody(powerup.powerupBody);
		    		worldObjects.remove(Integer.valueOf(powerup.hashCode()));
		    		powerup.powerupBody.setUserData(null);
		    		powerup.powerupBody = null;
		    		powerups.remove(i);
		    		i--;
		    	}
		    }
		    HitEffect slowEffect;
		    // Finished effects are only dropped from their lists. They own no physics body.
		    for (int i = 0; i < slowEffects.size(); i++){
		    	slowEffect = slowEffects.get(i);
		    	if (slowEffect.isFinished()){
		    		slowEffects.remove(i);
		    		i--;
		    	}
		    }
		    HitEffect hitEffect;
		    for (int i = 0; i < hitEffects.size(); i++){
		    	hitEffect = hitEffects.get(i);
		    	if (hitEffect.isFinished()){
		    		hitEffects.remove(i);
		    		i--;
		    	}
		    }
		    // Queued balls become bodies here, before step, while the world is unlocked. The queue
		    // is cleared afterwards, so each request is built once.
		    for (Rectangle ballAddRectangle : ballsToAdd){
		    	addBall(game, ballAddRectangle.x, ballAddRectangle.y, ballAddRectangle.width, ballAddRectangle.height);
		    }
		    ballsToAdd.clear();
		    
		    // Powerup spawning runs only in single-device matches.
		    if (match.modePlay == ModePlay.SINGLE_DEVICE){
		    	tryRespawnPowerup(deltaTime);
		    }
		    
		    // step runs the contact listener. Its additions to hitEffects are safe because no loop
		    // over that list runs during the step.
		    myPhysicsWorld.step(deltaTime, velocityIterations, positionIterations);
			// Drops any forces applied before this step, so none carry into the next frame.
			myPhysicsWorld.clearForces();
		    // Objects update after the step, so they read this frame's resolved positions. Slow
		    // effects update before the mallets and balls.
		    stadium.update(deltaTime);
		    for (HitEffect temp : slowEffects){
		    	temp.update(this, deltaTime);
		    }
		    if (malletP1 != null){
		    	malletP1.update(this, deltaTime);
		    }
		    if (malletP2 != null){
		    	malletP2.update(this, deltaTime);
		    }
		    for (Ball temp : balls){
		    	temp.update(this, deltaTime);
		    }
		    for (Powerup temp : powerups){
		    	temp.update(this, deltaTime);
		    }
		    for (HitEffect temp : hitEffects){
		    	temp.update(this, deltaTime);
		    }
		    
		    // The match updates before checkGameOver, so a finish reached this frame ends the game
		    // this frame.
		    match.update(deltaTime);
		    
		    scoreBoard.update(deltaTime);
		    
		    checkGameOver();
			
	}
	
	/**
	 * The scored ball is only flagged as removed. Because it is still in balls, a count of 1 or
	 * less means it was the last ball, and only then is a normal ball made and placed on the
	 * serving side. P1 serves at 35% of the stadium height and P2 at 65%, so with height 800 the
	 * ball goes to y 280 or 520, or 400 at the centre for OTHER or null. Its velocity is zeroed so
	 * it starts at rest.
	 */
	private void resetBallPosition(Team teamToServe, Ball ball){
		ball.removed = true;
		if (balls.size() <= 1){
			Ball newBall = addNormalBallCenter(game);
			if (teamToServe != null){
				if (teamToServe == Team.P1){
					newBall.ballBody.setTransform(stadium.bounds.x + (stadium.bounds.width*0.5f), stadium.bounds.y + (stadium.bounds.height*0.35f), 0);
				}else if (teamToServe == Team.P2){
					newBall.ballBody.setTransform(stadium.bounds.x + (stadium.bounds.width*0.5f), stadium.bounds.y + (stadium.bounds.height*0.65f), 0);
				}else if (teamToServe == Team.OTHER){
					newBall.ballBody.setTransform(stadium.bounds.x + (stadium.bounds.width*0.5f), stadium.bounds.y + (stadium.bounds.height*0.5f), 0);
				}else{
					newBall.ballBody.setTransform(stadium.bounds.x + (stadium.bounds.width*0.5f), stadium.bounds.y + (stadium.bounds.height*0.5f), 0);
				}
			}else{
				newBall.ballBody.setTransform(stadium.bounds.x + (stadium.bounds.width*0.5f), stadium.bounds.y + (stadium.bounds.height*0.5f), 0);
			}
			
			newBall.ballBody.setLinearVelocity(0, 0);
			newBall.ballBody.setAngularVelocity(0);
		}
	}
	
	/**
	 * Any gravity is set back to zero on each goal. The effect is placed at the ball's centre, the
	 * score grows by ball.score, and the conceding side must serve. Its wait flag clears in the
	 * contact listener when one of its mallets touches a ball. A null team does nothing.
	 */
	private void scoreGoal(Team pTeamScored, Ball ball){
		if (pTeamScored != null){
			myPhysicsWorld.setGravity(new Vector2(0, 0));
			if (pTeamScored == Team.P1){
				hitEffects.add(new HitEffect(new Coords(ball.ballBody.getWorldCenter().x , ball.ballBody.getWorldCenter().y), 1.0f, worldWidth, Assets.textureRegionBallSlow));
				match.p1Score += ball.score;
				Assets.playSound(Assets.scoreSound);

				match.waitP2ToServe = true;
				resetBallPosition(Team.P2, ball); // P2 serves after P1 scores
				scoreBoard.scored(Team.P1);
				Settings.addScoreGoal(game, pTeamScored, match, ball.score);
			}else if (pTeamScored == Team.P2){
				hitEffects.add(new HitEffect(new Coords(ball.ballBody.getWorldCenter().x , ball.ballBody.getWorldCenter().y), 1.0f, worldWidth, Assets.textureRegionBallSlow));
				match.p2Score += ball.score;
				Assets.playSound(Assets.scoreSound);
				
				match.waitP1ToServe = true;
				resetBallPosition(Team.P1, ball); // P1 serves after P2 scores
				scoreBoard.scored(Team.P2);
				Settings.addScoreGoal(game, pTeamScored, match, ball.score);
			}
		}
	}
	
	/**
	 * Game over moves the screen to its game-over state, and the world itself keeps its objects.
	 */
	private void checkGameOver(){
		if (match.isFinished()){
			playGameScreen.setGameStateGameOver();
		}
	}
	
	
	/**
	 * Draws stadium, scoreboard and then objects in one batch, then turns GL blending off. The
	 * camera is recentred only after drawing, so the new position takes effect through
	 * camera.combined on the next frame.
	 */
	public void render(SpriteBatch batcher, float delta) {
		batcher.setProjectionMatrix(camera.combined);
		batcher.enableBlending();
		batcher.begin();
		renderStadium(batcher, delta);
		renderScore(batcher, delta);
		renderObjects(batcher, delta);
		batcher.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		
		camera.position.set(stadium.bounds.x + (stadium.bounds.width*0.5f), stadium.bounds.y + (stadium.bounds.height*0.5f), 0);
		camera.update();
		
	}
	
	private void renderStadium(SpriteBatch batcher, float delta) {
		stadium.render(batcher, this, delta);
	}
	
	/**
	 * Draw order sets depth: slow effects at the bottom, then balls, powerups, P2, P1, and hit
	 * effects on top.
	 */
	private void renderObjects(SpriteBatch batcher, float delta) {
		for (HitEffect temp : slowEffects){
	    	temp.render(batcher, this, delta);
	    }
		for (Ball temp : balls){
	    	temp.render(batcher, this, delta);
	    }
		for (Powerup temp : powerups){
	    	temp.render(batcher, this, delta);
	    }
		if (malletP2 != null){
			malletP2.render(batcher, this, delta);
		}
		if (malletP1 != null){
			malletP1.render(batcher, this, delta);
		}
		for (HitEffect temp : hitEffects){
	    	temp.render(batcher, this, delta);
	    }
	}
	
	private void renderScore(SpriteBatch batcher, float delta) {
		scoreBoard.render(batcher, this, delta);
	}
	
	/**
	 * Null effects are ignored.
	 */
	public void addSlowEffect(HitEffect slowEffect){
		if (slowEffect != null){
			slowEffects.add(slowEffect);
		}
	}
	
	/**
	 * Turns Box2D contact starts into sounds, vibration, serve-flag changes, powerup activation
	 * and hit effects. It runs during World.step. objA and objB are overwritten on every call and
	 * hold nothing between contacts.
	 */
	private class ContactListenerMyWorld implements ContactListener{
		
		public AirHockeyMadnessAndroidGame game;
		public Object objA = null;
		public Object objB = null;
		
		public ContactListenerMyWorld(AirHockeyMadnessAndroidGame game){
			this.game = game;
		}
		
		@Override
		public void beginContact(Contact contact) {
			// Only Integer user data is looked up in worldObjects. Anything else, or a key with no
			// entry, leaves the object null, which is treated as scenery.
			if (contact.getFixtureA().getBody().getUserData() instanceof Integer ){
				objA = worldObjects.get(contact.getFixtureA().getBody().getUserData());
			}else{
				objA = null;
			}
			if (contact.getFixtureB().getBody().getUserData() instanceof Integer ){
				objB = worldObjects.get(contact.getFixtureB().getBody().getUserData());
			}else{
				objB = null;
			}
			
			if (objA != null){
				if (objB != null){
					// Pairs are tested in both fixture orders, since Box2D gives no fixed order
					// for A and B. A mallet touching a ball clears that team's wait-to-serve flag.
					if (objA instanceof Ball ){
						if (objB instanceof Mallet ){
							Assets.playSound(Assets.malletHitBallSound);
							Settings.vibrate(Settings.VIBRATION_DURATION_MALLET_BALL);
							if (((Mallet)objB).team == Constants.Team.P1){
								match.waitP1ToServe = false;
							}else if (((Mallet)objB).team == Constants.Team.P2){
								match.waitP2ToServe = false;
							}
							
						}else if (objB instanceof Ball ){
							Assets.playSound(Assets.malletHitBallSound);
							Settings.vibrate(Settings.VIBRATION_DURATION_MALLET_BALL);
						}else if (objB instanceof Powerup ){
							Settings.vibrate(Settings.VIBRATION_DURATION_POWERUP_BALL);
							// tryActivate returns true when the powerup breaks, which plays the
							// crush sound and counts one activation. Otherwise a glass-hit sound
							// plays. Either way a hit effect appears at the first manifold point.
							if (((Powerup)objB).tryActivate(game ,MyWorld.this, (Ball)objA)){ // if it does crush
								Assets.playSound(Assets.glassCrushSound);
								Settings.addPowerupsActivatedSinglePlayer(game, match, 1);
							}else{
								Assets.playSound(Assets.glassHitSound);
							}
							
							hitEffects.add(new HitEffect(new Coords(contact.getWorldManifold().getPoints()[0]), 0.75f, game.frustumWidth*0.22f, Assets.textureRegionBallPowerupHit));
						}
					}else if (objA instanceof Mallet ){
						if (objB instanceof Ball ){
							Assets.playSound(Assets.malletHitBallSound);
							Settings.vibrate(Settings.VIBRATION_DURATION_MALLET_BALL);
							if (((Mallet)objA).team == Constants.Team.P1){
								match.waitP1ToServe = false;
							}else if (((Mallet)objA).team == Constants.Team.P2){
								match.waitP2ToServe = false;
							}
						}
					}else if (objA instanceof Powerup ){
						if (objB instanceof Ball ){
							Settings.vibrate(40);
							if (((Powerup)objA).tryActivate(game, MyWorld.this, (Ball)objB)){ // if it does crush
								Assets.playSound(Assets.glassCrushSound);
								Settings.addPowerupsActivatedSinglePlayer(game, match, 1);
							}else{
								Assets.playSound(Assets.glassHitSound);
							}
							
							hitEffects.add(new HitEffect(new Coords(contact.getWorldManifold().getPoints()[0]), 0.75f, game.frustumWidth*0.22f, Assets.textureRegionBallPowerupHit));
						}
					}
				}else{
					// Other body has no world object: ball hit a wall
					if (objA instanceof Ball ){
						Assets.playSound(Assets.ballHitWallSound);
						Settings.vibrate(Settings.VIBRATION_DURATION_WALL_BALL);
						hitEffects.add(new HitEffect(new Coords(contact.getWorldManifold().getPoints()[0]), 0.5f, game.frustumWidth*0.18f, Assets.textureRegionBallWallHit));
					}
				}
			}else{
				// The mirror case: A has no world object and B is a ball.
				if (objB != null){
					if (objB instanceof Ball ){
						Assets.playSound(Assets.ballHitWallSound);
						Settings.vibrate(Settings.VIBRATION_DURATION_WALL_BALL);
						hitEffects.add(new HitEffect(new Coords(contact.getWorldManifold().getPoints()[0]), 0.5f, game.frustumWidth*0.18f, Assets.textureRegionBallWallHit));
					}
				}
			}
			
		}

		/**
		 * endContact, preSolve and postSolve are left empty, so only the start of a contact has
		 * effects.
		 */
		@Override
		public void endContact(Contact contact) {
		}

		@Override
		public void preSolve(Contact contact, Manifold oldManifold) {
		}

		@Override
		public void postSolve(Contact contact, ContactImpulse impulse) {
		}
		
	}
	
}
