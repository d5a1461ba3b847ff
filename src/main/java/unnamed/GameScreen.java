/*
 * Runs one level: show() loads the images and fonts, builds an M3G world of wall meshes, a camera
 * and a pre-rendered floor background, and starts the level clock. Each update() lights corners
 * the cursor reaches, opens and checks the elevator, moves the chase camera from the held keys and
 * marks nearby map cells as visited. paint() renders the 3D world into a centred viewport, then
 * draws the HUD and timed messages, or the tile map while paused. The cursor position is the
 * shared state that feeds the camera, the wall picks, the corner hits, the visited grid and the
 * map highlight. show() must run before update() or paint(), because it fills nearly every field;
 * onLeave() drops the scene graph again.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.RayIntersection;
import javax.microedition.m3g.World;

/**
 * Most fields below stay null until show() loads the images and calls initScene().
 */
public final class GameScreen extends Screen
	implements MenuCommands, CommandListener {
    
    private Graphics3D graphics3D = null;
    private World world = null;
    private Camera camera = null;
    private Image background = null;
    
    /**
     * Top-left corner of the background frame image, which show() centres on the screen; the HUD,
     * the timer and the map overlay are placed relative to it.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private int backgroundWidth = 0;
    private int backgroundHeight = 0;
    
    
    private Group wallGroup = null;
    private Group floorGroup = null;
    
    /**
     * Its x and z give the player's world position, which is copied into the camera after every
     * update.
     */
    private ChaseCamera cursor = null;
    /**
     * Holds the 3D render rectangle in screen pixels, plus the near plane z and the depth that set
     * the camera's clip range.
     */
    private BoundingBox viewport = null;
    private Elevator elevator = null;
    private BackgroundRenderer backgroundRenderer = null;
    private AppearanceCache appearances = null;
    
    /**
     * Fraction of the screen width and height that the 3D view covers.
     */
    private float viewportScale = 0.8f;
    
    private Image levelImage = null;
    
    private Image tickOnImage = null;
    
    private Image tickOffImage = null;
    
    private Image tilesImage = null;
    
    /**
     * Toggled by FIRE in keyPressed; while it is set, handleKeys ignores movement and
     * paintMessages draws the map instead of messages.
     */
    private boolean paused = false;
    
    // Map cells the cursor has already passed over
    private boolean[][] visited = null;
    // Column (in tiles) of each tile kind inside the tiles strip
    private static final byte[] tileOffsets = new byte[17];
    static {
	// paintTiles multiplies an entry by 10 and shifts the strip left by that amount, so only that
	// column shows inside a 10-pixel clip; the entries not set here stay 0.
	tileOffsets[0] = 0;
	tileOffsets[8] = 2;
	tileOffsets[9] = 3;
	tileOffsets[10] = 4;
	tileOffsets[1] = 1;
	tileOffsets[2] = 1;
	tileOffsets[3] = 1;
	tileOffsets[6] = 1;
	tileOffsets[7] = 0;
	tileOffsets[11] = 1;
	tileOffsets[12] = 1;
	tileOffsets[16] = 1;
	tileOffsets[13] = 1;
	tileOffsets[14] = 1;
	tileOffsets[15] = 1;
    }
    private BitmapFont digitFont = null;
    private StringBuffer timeBuffer = null;
    private BitmapFont textFont = null;
    private Image fontImage = null;
	
	
    /**
     * Switch count last announced; when the elevator reports a different count, the switches-left
     * message is shown.
     */
    private int lastSwitchesLeft = 0;
    private int minutesElapsed = 0;
    
    /**
     * Paint counters that cap each message at 60 paints; elevatorTicks and bonusTicks are never
     * reset in this class, so those messages appear once per screen instance.
     */
    private int elevatorTicks = 0;
    private int switchTicks = 0;
    private int bonusTicks = 0;

	private int textX=0;
    
    public GameScreen(Game game, GameState context) {
	super(game, context);
    }
    
    /**
     * setupViewport must run first, because the background renderer is sized from the viewport.
     * The camera's near plane is viewport.z and its far plane is z plus depth. For example, a
     * 240x320 screen gives an aspect ratio of 0.75.
     */
    private void initScene() {
	viewport = new BoundingBox();
	setupViewport();
	
	backgroundRenderer = BackgroundRenderer.getInstance((int)viewport.getWidth(), (int)viewport.getHeight());
	
	appearances = AppearanceCache.getInstance();
	
	cursor = new ChaseCamera(
			0.0f, 
			super.context.scene.getOriginY() * 0.5f, 
			0.0f, 
			5.0f, 
			5.0f, 
			5.0f
    );
	
	elevator = super.context.scene.elevator;
	
	graphics3D = Graphics3D.getInstance();
	
	world = new World();
	
	wallGroup = new Group();
	floorGroup = new Group();
	
	camera = new Camera();
	world.addChild(camera);
	world.setActiveCamera(camera);
	camera.setPerspective(60.0f,
			  (float)super.screenWidth / (float)super.screenHeight,
			  viewport.z,
			  viewport.z + viewport.getDepth());
	
	// When no background image exists yet, the floor and ceiling are drawn once into it and then
	// removed from the world and the scene, so only the walls are rendered each frame; an existing
	// image is reused and only its frame is reset.
	if (null == backgroundRenderer.background) {
	    buildFloor();
	    world.addChild(floorGroup);	    
	    backgroundRenderer.render(graphics3D, world, camera, cursor);
	    backgroundRenderer.applyCrop();
	    world.removeChild(floorGroup);
	    super.context.scene.clearFloor();
	    super.context.scene.clearCeiling();
	    floorGroup = null;
	} else {
	    backgroundRenderer.resetFrame();
	}
	world.setBackground(backgroundRenderer.background);
	
	buildWalls();	
	world.addChild(wallGroup);
	
	// The start cell is offset by 0.5 along x and by 2.5 along y before conversion, then scaled by
	// the origin sizes into world units; the camera is then placed to match.
	cursor.x = super.context.scene.toCellMinX(
							 super.context.map.startX + 0.5f) 
	    * super.context.scene.getOriginX();
	cursor.z = super.context.scene.toCellMinY(
							 super.context.map.startY + 2.5f) 
	    * super.context.scene.getOriginZ();
	cursor.applyTo(camera);
	
	// Indexed [row][column], that is [y][x], to match setVisited and isVisited.
	visited = new boolean[super.context.map.height][super.context.map.width];
	
	timeBuffer = new StringBuffer();
	// The clock uses its own digit font, whose charset holds only the digits and the colon.
	digitFont = new BitmapFont();
	try {
			Image image = Image.createImage("/images/clock/digits.png");
			digitFont.charset = "0123456789:";
			digitFont.setImage(image);
			digitFont.setMetrics(10, 20, 1, 1);
		} catch (Exception e) {}
	}
	
	/**
	 * Each edge builds its own mesh, which gets the appearance keyed by the edge type; wallGroup
	 * is later handed to elevator.activate.
	 */
	private void buildWalls() {
		Mesh mesh = null;
		ArrayIterator iterator = super.context.scene.getEdgeIterator();
		while (iterator.hasNext()) {
	    Edge edge = (Edge)iterator.next();
	    edge.build();
	    mesh = edge.mesh;
	    mesh.setAppearance(0, appearances.get(edge.type));
	    wallGroup.addChild(mesh);
	}
	
    }
    
    /**
     * Called only when no cached background exists; each mesh's appearance is keyed by its plane
     * variant.
     */
    private void buildFloor() {
	Plane floor = null;
	Plane ceiling = null;
	Mesh mesh = null;
	Mesh ceiling_mesh = null;
	
	floor = super.context.scene.getFloor();
	mesh = floor.mesh;
	mesh.setAppearance(0, appearances.get(floor.variant));
	floorGroup.addChild(mesh);
	
	ceiling = super.context.scene.getCeiling();
	ceiling_mesh = ceiling.mesh;
	ceiling_mesh.setAppearance(0, appearances.get(ceiling.variant));
	floorGroup.addChild(ceiling_mesh);
    }
    
    /**
     * The 3D pass comes first so that the 2D overlays land on top of it.
     */
    public final void paint(Graphics g) {
	this.fillBackground(g, 0xFFFFFF);

	renderScene3D(g);
	paintMessages(g);
    }
    
    /**
     * Binds with depth buffering and dithering, and limits rendering to the scaled viewport
     * rectangle; releaseTarget runs in the finally block once bound is set.
     */
    private void renderScene3D(Graphics g) {
	boolean bound = false;
	try {
	    graphics3D.bindTarget(g, true, Graphics3D.DITHER);
	    graphics3D.setViewport((int)viewport.x, 
				   (int)viewport.y, 
				   (int)viewport.getWidth(), 
				   (int)viewport.getHeight());
	    graphics3D.render(world);
	    bound = true;
	} 
	finally {
	    if (bound) {
		graphics3D.releaseTarget();
	    }
	}
    }
    
    /**
     * Draws each map cell as a 10x10 tile over a dark blue fill. Columns are mirrored: column c
     * goes to startX + (mapWidth - c - 1) * 10. For example, with a screen 240 wide and a map 10
     * wide, startX = 7 + (141 >> 1) = 77, so column 0 sits at x = 167.
     */
    private void paintTiles(Graphics g) {
	g.setColor(0x000088);
	g.fillRect((int)viewport.x, (int)viewport.y, 
		   (int)viewport.getWidth(), (int)viewport.getHeight());
	
	int clipX = g.getClipX();
	int clipY = g.getClipY();
	int clipWidth = g.getClipWidth();
	int clipHeight = g.getClipHeight();
	
	MapGenerator map = super.context.map;
	int mapWidth = map.width;
	int mapHeight = map.height;
	
	int startX = 7+((super.screenWidth 
						- mapWidth * 10 + 1) >> 1);
	int startY = (super.screenHeight 
						- mapHeight * 10 + 1) >> 1;
	int tileX = 0;
	int tileY = 0;
	
	Level level = super.context.scene;
	int cursorCellX = (int)level.toCellMaxX(cursor.x / level.getOriginX());
	int cursorCellY = (int)level.toCellMaxY(cursor.z / level.getOriginZ());
	
	int c = 0;
	int r = 0;	
	
	// True on even seconds, so the highlight overlays flash once per second.
	boolean blink = (0L == (super.context.renderer.getSeconds() & 0x1));
	
	for (r = 0; r < mapHeight; r++) {
	    tileY = startY + r * 10;
	    for (c = 0; c < mapWidth; c++) {
		byte tile = map.getCell(c, r);
		tileX = startX + (mapWidth - c - 1) * 10;
		g.setClip(tileX, tileY, 10, 10);
		
		// Tiles 9 and 10 are always shown, and other tiles only once visited; the cursor's cell
		// also gets the strip's column 5 overlay while blink is set.
		if ((tile == 10 || tile == 9) || isVisited(c, r)) {
		    byte tile_index = tileOffsets[tile];
		    g.drawImage(tilesImage, tileX - tile_index * 10, tileY, Graphics.TOP | Graphics.LEFT);
		    if (c == cursorCellX && r == cursorCellY && blink) {
			g.drawImage(tilesImage, tileX - 5 * 10, tileY, Graphics.TOP | Graphics.LEFT);
		    }
		} else if (tile == 7 && elevator.isOpen()) {
		    g.drawImage(tilesImage, tileX - tileOffsets[tile] * 10, tileY, Graphics.TOP | Graphics.LEFT);
		    if (blink) {
			g.drawImage(tilesImage, tileX - 6 * 10, tileY, Graphics.TOP | Graphics.LEFT);
		    }
		} else {
		    g.drawImage(tilesImage, tileX - 7 * 10, tileY, Graphics.TOP | Graphics.LEFT);
		} 
	    }
	} 
	// Restores the caller's clip before drawing the frame image over the map.
	g.setClip(clipX, clipY, clipWidth, clipHeight);
	g.drawImage(background, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
		
    }
    
    /**
     * Draws one tick per corner, 24 pixels apart, with the first count - left ticks on. For
     * example, 4 corners with 1 switch left light ticks 0, 1 and 2 and leave tick 3 off.
     */
    private void paintHud(Graphics g) {
	g.drawImage(background, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
	
	int i = 0;
	int count = super.context.scene.getCornerCount();
	int left = elevator.getSwitchesLeft();	
	
	for (i = 0; i < count; i++) {			
	    Image tickImage = (i < (count - left)) ? tickOnImage : tickOffImage;
	    g.drawImage(tickImage, offsetX + 95 + i * 24, super.screenHeight - offsetY - 40, Graphics.TOP | Graphics.LEFT);
	}
		
	g.drawImage(levelImage, offsetX + 49, offsetY, Graphics.TOP | Graphics.LEFT);
	
	
	paintTimer(g);
    }
    
    /**
     * While paused, only the map and the HUD are drawn, so no message counter advances.
     */
    private void paintMessages(Graphics g) {

	if (paused) {
	    paintTiles(g);
	    paintHud(g);
	    return;
	}

	paintHud(g);
	
	textX=0;
	
	// Four centred lines start at the middle of the background and are spaced two letter heights
	// apart; they show for the first 60 paints after the elevator opens.
	if (elevator.isOpen()) {
	    if (elevatorTicks < 60) {
			textX = (background.getWidth()/2) - (textFont.measureWidth(Strings.lookup("LEVEL_ACTIVE_ELEVATOR_OPEN"))/2);
			
			textFont.drawText(g, Strings.lookup("LEVEL_ACTIVE_ELEVATOR_OPEN"), textX, (background.getHeight()/2));
			textX = (background.getWidth()/2) - (textFont.measureWidth(Strings.lookup("LEVEL_ACTIVE_ELEVATOR_OPEN2"))/2);			
			textFont.drawText(g, Strings.lookup("LEVEL_ACTIVE_ELEVATOR_OPEN2"), textX, (background.getHeight()/2) + (textFont.measureHeight("a") * 2));
			textX = (background.getWidth()/2) - (textFont.measureWidth(Strings.lookup("LEVEL_ACTIVE_ELEVATOR_OPEN3"))/2);			
			textFont.drawText(g, Strings.lookup("LEVEL_ACTIVE_ELEVATOR_OPEN3"), textX, (background.getHeight()/2) + (textFont.measureHeight("a") * 4));
			textX = (background.getWidth()/2) - (textFont.measureWidth(Strings.lookup("LEVEL_ACTIVE_ELEVATOR_OPEN4"))/2);			
			textFont.drawText(g, Strings.lookup("LEVEL_ACTIVE_ELEVATOR_OPEN4"), textX, (background.getHeight()/2) + (textFont.measureHeight("a") * 6));
			elevatorTicks++;			
	    }
	} else {	    
	    // The message lasts 60 paints. The next paint then records the new count and resets
	    // switchTicks, so a later change shows it again.
	    if (lastSwitchesLeft != elevator.getSwitchesLeft()) {
		if (switchTicks < 60) {
		    textX = (background.getWidth()/2) - (textFont.measureWidth("1")/2);
		    String number = String.valueOf(elevator.getSwitchesLeft());
		    
		    textFont.drawText(g, number, textX, (background.getHeight()/2));

		    textX = (background.getWidth()/2) - (textFont.measureWidth(Strings.lookup("LEVEL_ACTIVE_SWITCHES_LEFT"))/2);
		    textFont.drawText(g, Strings.lookup("LEVEL_ACTIVE_SWITCHES_LEFT"), textX, (background.getHeight()/2) + (textFont.measureHeight("a") * 2));
		    textX = (background.getWidth()/2) - (textFont.measureWidth(Strings.lookup("LEVEL_ACTIVE_SWITCHES_LEFT2"))/2);		    
		    textFont.drawText(g, Strings.lookup("LEVEL_ACTIVE_SWITCHES_LEFT2"), textX, (background.getHeight()/2) + (textFont.measureHeight("a") * 4));

		    switchTicks++;
		} else {
		    lastSwitchesLeft = elevator.getSwitchesLeft();
		    switchTicks = 0;
		}
	    }
	}
	
	minutesElapsed = (int) super.context.renderer.getMinutes();
	// The bonus-missed text appears once total elapsed seconds exceed context.bonusSeconds, for at
	// most 60 paints.
	if (super.context.renderer.getSeconds() + 60 * minutesElapsed
	    > super.context.bonusSeconds
	    && bonusTicks < 60) {
	    // These lines stack upward from the middle, at 8, 6, 4 and 2 letter heights above it,
	    // clear of the elevator and switch messages below the middle.
	    textX = (background.getWidth()/2) - (textFont.measureWidth(Strings.lookup("LEVEL_ACTIVE_BONUS_MISSED"))/2);					
			textFont.drawText(g, Strings.lookup("LEVEL_ACTIVE_BONUS_MISSED"), textX, (background.getHeight()/2) - (textFont.measureHeight("a") * 8));

			textX = (background.getWidth()/2) - (textFont.measureWidth(Strings.lookup("LEVEL_ACTIVE_BONUS_MISSED2"))/2);
			textFont.drawText(g, Strings.lookup("LEVEL_ACTIVE_BONUS_MISSED2"), textX, (background.getHeight()/2) - (textFont.measureHeight("a") * 6));
			
      textX = (background.getWidth()/2) - (textFont.measureWidth(Strings.lookup("LEVEL_ACTIVE_BONUS_MISSED3"))/2);		
	    textFont.drawText(g, Strings.lookup("LEVEL_ACTIVE_BONUS_MISSED3"), textX, (background.getHeight()/2) - (textFont.measureHeight("a") * 4));
			
			textX = (background.getWidth()/2) - (textFont.measureWidth(Strings.lookup("LEVEL_ACTIVE_BONUS_MISSED4"))/2);
			textFont.drawText(g, Strings.lookup("LEVEL_ACTIVE_BONUS_MISSED4"), textX, (background.getHeight()/2) - (textFont.measureHeight("a") * 2));			
	    bonusTicks++;
	}		
    }
    
    /**
     * Translates to the frame origin so that (19, 220) is relative to the background, and
     * translates back at the end so later drawing is not shifted.
     */
    private void paintTimer(Graphics g) {
	g.translate(offsetX, offsetY);
	
	long minutes = super.context.renderer.getMinutes();
	long seconds = super.context.renderer.getSeconds();
	
	// Builds MM:SS with zero padding, swapping the colon for a space on odd seconds so it blinks.
	// For example, 3 min 7 s gives "03 07" and 3 min 8 s gives "03:08"; 100 or more minutes gives
	// three digits.
	timeBuffer.setLength(0);
	if (minutes < 10L) {
	    timeBuffer.append("0");
	}
	timeBuffer.append(minutes);	
	timeBuffer.append(0L == (seconds & 0x1) ? ":" : " ");
	if (seconds < 10L) {
	    timeBuffer.append("0");
	}
	timeBuffer.append(seconds);
	
	digitFont.drawText(g, timeBuffer.toString(), 19, 220);
	
	
	g.translate(-offsetX, -offsetY);
	
    }
    
    /**
     * Loads the images before initScene and starts the level clock last. The frame interval is 20
     * while playing, and onLeave restores 30 when the game is left.
     */
    public final void show() {
	super.game.setCommandListener(this);
	super.game.addCommand(quitCommand);
	
	super.game.setFrameInterval(20);
	
	try {
			fontImage = Image.createImage("/images/fonts/font-8-by-8-blue.png");
			tickOnImage = Image.createImage("/images/game/tick-on.png");
			tickOffImage = Image.createImage("/images/game/tick-off.png");
      
			textFont = BitmapFont.defaultFont;
			
			textFont.setImage(fontImage);		

			String levelImages[] = {"/images/game/level-1.png",
							"/images/game/level-2.png","/images/game/level-3.png",
							"/images/game/level-4.png","/images/game/level-5.png",
							"/images/game/level-6.png"};
		
			int imageIndex = super.context.levelsLeft;
			// levelsLeft counts levels down. Values of 0 or less, or past the six images, use the first
			// image.
			if (imageIndex <= 0 || levelImages.length <= imageIndex) {
				imageIndex = 0;
			}
			levelImage = Image.createImage(levelImages[imageIndex]);

			background = Image.createImage("/images/backgrounds/background-game.png");
			backgroundWidth = background.getWidth();
			backgroundHeight = background.getHeight();
			// Centres the frame image. For example, a screen 240 wide and a background 176 wide
			// give (240 - 176 + 1) >> 1 = 32.
			offsetX = (super.screenWidth - backgroundWidth + 1) >> 1;
			offsetY = (super.screenHeight - backgroundHeight + 1) >> 1;      
      tilesImage = Image.createImage("/images/map/tiles.png");
	} catch (Exception e) {}	
	initScene();
	
	super.context.renderer.start();
    }
    
    /**
     * appearances and backgroundRenderer are reset on every leave. The scene itself is cleared
     * only when context.ready is false, as after quitting, and the scene-graph references are then
     * dropped before a garbage collection is requested.
     */
    public final void onLeave(Screen toScreen) {
	super.game.setCommandListener(null);
	super.game.removeCommand(quitCommand);
	appearances.reset();
	backgroundRenderer.reset();
	
	if (!super.context.ready) {
	    super.game.setFrameInterval(30);
	    super.context.clearScene();
	    super.context.previousScreen = null;
	}

	wallGroup = null;
	floorGroup = null;
	world = null;
	System.gc();
    }
    
    /**
     * Pauses the level clock; show() starts it again.
     */
    public final void hide() {
	super.context.renderer.pause();
    }
    
    /**
     * Clearing ready makes onLeave clear the scene as the menu screen takes over.
     */
    public final void commandAction(Command c, Displayable d) {
	if (c == MenuCommands.quitCommand) {
	    super.context.ready = false;
	    super.game.nextScreen = new MenuScreen(super.game, super.context);
	}
    }
    
    /**
     * The depth is the longer map side times the diagonal of one cell. For example, origins of 2
     * and 2 give about 2.83, and a 10x8 map gives a depth of about 28.3. The view is 80% of the
     * screen and centred: a width of 240 gives 192 pixels at x = 24.
     */
    private void setupViewport() {
	float mapWidth = (float)super.context.map.width;
	float mapHeight = (float)super.context.map.height;
	float originX = super.context.scene.getOriginX();
	float originZ = super.context.scene.getOriginZ();
	float dimen = (float)Math.sqrt(originX * originX + originZ * originZ);
	viewport.setDepth((mapWidth > mapHeight) 
			  ? mapWidth * dimen : mapHeight * dimen);
	viewport.setWidth((float)super.screenWidth * viewportScale);
	viewport.setHeight((float)super.screenHeight * viewportScale);
	viewport.x = (super.screenWidth - viewport.getWidth()) / 2.0f;
	viewport.y = (super.screenHeight - viewport.getHeight()) / 2.0f;
	viewport.z = 0.1f;
    }
    
    /**
     * Corners and the elevator are checked before the keys move the cursor, so they use last
     * frame's position; the camera is synced last, after all movement.
     */
    public final void update() {
	flipSwitches();
	updateElevator();
	handleKeys();
	markCursorCells();
	cursor.applyTo(camera);
	super.context.renderer.update();
    }
    
    public final void keyPressed(int keyCode) {
	int gameKey = super.game.getGameAction(keyCode);
	if (Canvas.FIRE == gameKey) {
	    paused = !paused;
	}
    }
    
    /**
     * Left and right set the cursor's rotation to 45 or -45 degrees about y and shift the
     * background. Up and down pick the free distance ahead or behind, keep 3 units back, and move
     * only if more than 3 units remain, capped at 5. For example, a raw distance of 7.5 moves 4.5
     * units, 5 does not move, and a miss (32767) moves 5 units.
     */
    private void handleKeys() {
	int keys = 0;
	float distance = 0.0f;
	if (0 != (keys = super.game.getKeyStates())) {
	    if (!paused) {
		if (0 != (keys & GameCanvas.LEFT_PRESSED)) {
		    backgroundRenderer.moveDown();
		    cursor.setRotation(0.0f, 45.0f, 0.0f);
		}
		if (0 != (keys & GameCanvas.RIGHT_PRESSED)) {
		    backgroundRenderer.moveUp();
		    cursor.setRotation(0.0f, -45.0f, 0.0f);
		}
		if (0 != (keys & GameCanvas.UP_PRESSED)) {
		    distance = pickDistance(true);
		    distance -= 3.0f;
		    if (3.0f < distance) {
			cursor.setDistance((distance < 5.0f) 
					   ? distance : 5.0f);
			// Only forward movement negates the offset before follow.
			cursor.offset.negate();
			cursor.follow();
			backgroundRenderer.moveRight();
		    }
		}
		if (0 != (keys & GameCanvas.DOWN_PRESSED)) {
		    distance = pickDistance(false);
		    distance -= 3.0f;
		    if (3.0f < distance) {
			cursor.setDistance((distance < 5.0f) 
					   ? distance : 5.0f);
			cursor.follow();
			backgroundRenderer.moveLeft();
		    }
		}
	    }

	}
    }
    
    private void flipSwitches() {
	ArrayIterator iterator = super.context.scene.getCornerIterator();
	Corner corner = null;
	while (iterator.hasNext()) {
	    corner = (Corner)iterator.next();
	    // lit ensures each corner is hit and sounded only once. The hit range is 1.5 cells along
	    // x.
	    if (!corner.lit && cursor.canHit(corner, 1.5f 
					       * super.context.scene.getOriginX())) {
		// The same key, 9, selects both the lit appearance and the paint value.
		corner.setAppearance(appearances.get(
										(byte) 9
								   ));
		corner.setLit(true);
		corner.paint((byte) 9);
		// Sound 0 plays once for each corner that is newly lit.
		SoundManager.getInstance().play(0);
	    }
	}
    }
    
    /**
     * activated guards the one-shot opening step, which hands the wall group to the elevator,
     * resets its state to 0 and plays sound 1.
     */
    private void updateElevator() {
	if (elevator.isOpen() && !elevator.activated) {
	    elevator.activate(wallGroup);
	    elevator.setState((byte) 0);
	    SoundManager.getInstance().play(1);
	}
	if (elevator.intersects(cursor)) {
	    int levelNumber = super.context.levelsLeft;
	    // Each reach lowers levelsLeft by one. At 0, the game-end screen follows instead of level
	    // complete.
	    if (1 <= levelNumber) {
		super.context.levelsLeft = levelNumber - 1;
		super.game.nextScreen = new LevelCompleteScreen(super.game, 
														super.context
											 );
	    }
	    else {
		super.game.nextScreen = new GameEndScreen(super.game, 
												  super.context
										 );
	    }
	}
    }
    
    /**
     * Marks the 3x3 cells around the cursor as visited. Cells off the map are ignored by
     * setVisited.
     */
    private void markCursorCells() {
	int cursorCellX = 0;
	int cursorCellY = 0;
	int c = 0;
	Level level = super.context.scene;
	cursorCellX = (int)level.toCellMaxX(cursor.x / level.getOriginX());
	cursorCellY = (int)level.toCellMaxY(cursor.z / level.getOriginZ());
	// Steps back one cell on each axis so the loop covers the cursor's cell and its neighbours.
	// For example, cell (4, 6) marks x 3 to 5 and y 5 to 7.
	cursorCellX--;
	cursorCellY--;
	for (c = 0; c < 3; c++, cursorCellX++) {
	    setVisited(cursorCellX, cursorCellY, true);
	    setVisited(cursorCellX, cursorCellY+1, true);
	    setVisited(cursorCellX, cursorCellY+2, true);
	}
    }
    
    /**
     * Out-of-range cells are ignored, and isVisited reports them as false.
     */
    private void setVisited(int cellX, int cellY, boolean value) {
	if (0 <= cellX && cellX < super.context.map.width) {
	    if (0 <= cellY && cellY < super.context.map.height) {
		visited[cellY][cellX] = value;
	    } 
	}    
    }
    
    /**
     * Uses the same bounds check as setVisited; paintTiles reads it per cell.
     */
    private boolean isVisited(int cellX, int cellY) {
	if (0 <= cellX && cellX < super.context.map.width) {
	    if (0 <= cellY && cellY < super.context.map.height) {
		return visited[cellY][cellX];
	    } 
	} 
	return false;
    }
    
    private float pickDistance(boolean forward) {
	// 32767 stands for "no wall hit", which handleKeys caps at 5. A point outside the half-extents
	// of the world returns 0, which blocks the move.
	float distance = 32767f;
	float s = super.context.scene.getWorldWidth() / 2.0f;
	float t = super.context.scene.getWorldDepth() / 2.0f;
	float x = cursor.x + cursor.offset.x;
	float z = cursor.z + cursor.offset.z;
	if (x < -s || s < x || z < -t || t < z) {
	    distance = 0.0f;
	} else {
	    RayIntersection ray = new RayIntersection();
	    float[] buffer = new float[6];
	    // Looking backwards: turn the camera around for the pick
	    if (!forward) {
		camera.preRotate(180.0f, 0.0f, 1.0f, 0.0f);
	    }
	    // Tries three points across the middle row of the view, from left to centre to right,
	    // stopping at the first hit. The hit distance is measured in units of the ray direction's
	    // length, so it is multiplied by the length of that direction (buffer[3..5]) to get world
	    // units.
	    if  ((world.pick(-1, 0.25f, 0.5f, camera, ray)
		  || world.pick(-1, 0.5f, 0.5f, camera, ray)
		  || world.pick(-1, 0.75f, 0.5f, camera, ray))
		 && Mesh.class.isInstance(ray.getIntersected())) {
		ray.getRay(buffer);
		distance = ray.getDistance() * (float)Math.sqrt(
														buffer[3] * buffer[3]
														+ buffer[4] * buffer[4]
														+ buffer[5] * buffer[5]
											 );	
	    }
	    // The backward pick rotates the camera 180 degrees about y and rotates it back here,
	    // leaving it unchanged for rendering.
	    if (!forward) {
		camera.preRotate(180.0f, 0.0f, 1.0f, 0.0f);
	    }
		
	} 	
	return distance;
    }
}
