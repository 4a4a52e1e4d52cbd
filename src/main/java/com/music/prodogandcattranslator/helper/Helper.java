/*
 * Static game helpers over the Graph of Nodes: they map a tapped view back to its node, choose the
 * thief's move, highlight a selected cop's moves and look up the saved level. Nodes are matched by
 * string fields: status "EMPTY", "COP" or "THEIF", and type "EXIT". Level activities call these
 * from click handling and board building. Each lookup walks the graph or neighbour list in order
 * and returns the first match or null.
 */
package com.music.prodogandcattranslator.helper;

import android.content.SharedPreferences;
import android.widget.ImageView;

import com.music.prodogandcattranslator.DrawView;
import com.music.prodogandcattranslator.Graph;
import com.music.prodogandcattranslator.Line;
import com.music.prodogandcattranslator.Node;
import com.music.prodogandcattranslator.R;
import com.music.prodogandcattranslator.levels.Level0Activity;
import com.music.prodogandcattranslator.levels.Level10Activity;
import com.music.prodogandcattranslator.levels.Level11Activity;
import com.music.prodogandcattranslator.levels.Level1Activity;
import com.music.prodogandcattranslator.levels.Level2Activity;
import com.music.prodogandcattranslator.levels.Level3Activity;
import com.music.prodogandcattranslator.levels.Level4Activity;
import com.music.prodogandcattranslator.levels.Level5Activity;
import com.music.prodogandcattranslator.levels.Level6Activity;
import com.music.prodogandcattranslator.levels.Level7Activity;
import com.music.prodogandcattranslator.levels.Level8Activity;
import com.music.prodogandcattranslator.levels.Level9Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Helper {

    /**
     * Center is the view's position plus half its size; the halving is integer division, so a
     * 101-pixel width adds 50.
     */
    public static Float getXCenter(ImageView image){
        return image.getX() + image.getWidth()/2;
    }

    public static Float getYCenter(ImageView image){
        return image.getY() + image.getHeight()/2;
    }

    /**
     * Records a one-way link and queues a line between the two image centers; a two-way edge needs
     * two calls, which queue two lines. Views must already be laid out, since centers come from
     * their current position and size.
     */
    public static void addChildToNodeAndAddLineForDraw(Node fromNode, Node toNode, DrawView drawView){
        fromNode.addChild(toNode);

        List<Line> lines = drawView.getLines();
        lines.add(new Line(getXCenter(fromNode.getImage()), getYCenter(fromNode.getImage()),
                getXCenter(toNode.getImage()), getYCenter(toNode.getImage())));

        drawView.setLines(lines);
    }

    public static Node getNodeByImage(ImageView imageView, Graph graph){
        for (Node node : graph.getNodes()){
            if(node.getImage().equals(imageView)){
                return node;
            }
        }
        return null;
    }

    /**
     * Finds the node a hero image currently stands on; nodes with no hero are skipped.
     */
    public static Node getNodeByHeroImage(ImageView imageView, Graph graph){
        for (Node node : graph.getNodes()){
            if(node.getImageOfHero() != null && node.getImageOfHero().equals(imageView)){
                return node;
            }
        }
        return null;
    }

    public static Node getTheifNode(Graph graph){
        for (Node node : graph.getNodes()){
            if(node.getStatus().equals("THEIF")){
                return node;
            }
        }
        return null;
    }

    /**
     * True when any node in the list is an exit; getBestNode uses it on a node's empty neighbours
     * to spot a step that opens an escape on the next turn.
     */
    public static boolean checkNodesForWin(List<Node> nodes){
        for (Node node : nodes){
            if(node.getType().equals("EXIT")){
                return true;
            }
        }
        return false;
    }

    public static List<Node> getNodesForTurnCheck(Node theifNode){
        List<Node> fillableNodes = new ArrayList<>();

        for (Node node : theifNode.getNodes()){
            if(node.getStatus().equals("EMPTY")){
                fillableNodes.add(node);
            }
        }
        return fillableNodes;
    }

    /**
     * Starts from a random node, then overrides it with the first node in list order whose empty
     * neighbours include an exit. The list must not be empty, since nextInt(0) throws; doTurn only
     * gets here after theifDoTurn found at least one option.
     */
    public static Node getBestNode(List<Node> fillableNodes){
        Random rnd = new Random();
        int x = rnd.nextInt(fillableNodes.size());
        Node returnNode = fillableNodes.get(x);

        for (Node node : fillableNodes){
            if(checkNodesForWin(getNodesForTurnCheck(node))){
                returnNode = node;
                break;
            }
        }

        return returnNode;
    }

    /**
     * Empty neighbours of the thief's node; with no thief node the list stays empty, which
     * theifDoTurn treats as the thief being trapped.
     */
    public static List<Node> getNodesForTurn(Graph graph){
        List<Node> fillableNodes = new ArrayList<>();

        Node theifNode = Helper.getTheifNode(graph);

        if(theifNode != null){
            for (Node node : theifNode.getNodes()){
                if(node.getStatus().equals("EMPTY")){
                    fillableNodes.add(node);
                }
            }
        }

        return fillableNodes;
    }

    /**
     * Resets every node image first, so only the newly selected cop's empty neighbours appear
     * highlighted, with exits using their own selected picture.
     */
    public static void showCopTurns(Node copNode, Graph graph){
        Helper.clearSelectedNodes(graph);
        List<Node> nodes = getNodesForCopTurn(copNode);

        for (Node node : nodes){
            if(node.getType().equals("EXIT")) {
                node.getImage().setImageResource(R.drawable.exit_selected);
            } else {
                node.getImage().setImageResource(R.drawable.ic_c_selected);
            }
        }
    }

    public static void clearSelectedNodes(Graph graph){
        for(Node node : graph.getNodes()){
            if(node.getType().equals("EXIT")) {
                node.getImage().setImageResource(R.drawable.exit);
            } else {
                node.getImage().setImageResource(R.drawable.ic_c_def);
            }
        }
    }

    private static List<Node> getNodesForCopTurn(Node copNode){
        List<Node> fillableNodes = new ArrayList<>();

        for (Node node : copNode.getNodes()){
            if(node.getStatus().equals("EMPTY")){
                fillableNodes.add(node);
            }
        }

        return fillableNodes;
    }

    /**
     * Maps the saved level string to its activity; a missing value reads as "0", and any unlisted
     * value also falls back to Level0Activity.
     */
    public static Class getLastLevel(SharedPreferences prefs){
        String level = prefs.getString("CURRENT_LEVEL_PREF", "0");

        switch (level){
            case "0" :
                return Level0Activity.class;
            case "1" :
                return Level1Activity.class;
            case "2" :
                return Level2Activity.class;
            case "3" :
                return Level3Activity.class;
            case "4" :
                return Level4Activity.class;
            case "5" :
                return Level5Activity.class;
            case "6" :
                return Level6Activity.class;
            case "7" :
                return Level7Activity.class;
            case "8" :
                return Level8Activity.class;
            case "9" :
                return Level9Activity.class;
            case "10" :
                return Level10Activity.class;
            case "11" :
                return Level11Activity.class;
        }

        return Level0Activity.class;
    }
}
