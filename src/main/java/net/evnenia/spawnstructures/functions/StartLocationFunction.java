/*
 * Picks the block position for a starter structure, stores it in GlobalVariables.structureLocation
 * and returns it. With ServerSettings.setWorldSpawn set, it parses a "[x, z]" pair from
 * ServerSettings.specifiedLocation. Otherwise it makes up to 50 random draws around the origin. An
 * ocean biome ends the method with null, and some spots over surface materials are shifted or
 * rejected. Every column is resolved to a height by the same top-down scan, with the world centre
 * column as the fallback when nothing was chosen.
 */
package net.evnenia.spawnstructures.functions;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.evnenia.spawnstructures.data.GlobalVariables;
import net.evnenia.spawnstructures.data.ServerSettings;

public class StartLocationFunction {

    /**
     * Reads and writes shared state in GlobalVariables, so globalServerLevel and surfacematerials
     * must be set before the call.
     */
    public static BlockPos findStartingLocation(){
        // Upper bound on random draws; the loop stops early once a draw yields a location.
        int attempts = 50;

        if(ServerSettings.setWorldSpawn){
            // Clearing the old location first means any parse failure below leaves null, which
            // sends control to the world-centre fallback.
            GlobalVariables.structureLocation = null;
            if(ServerSettings.specifiedLocation.contains("[") && ServerSettings.specifiedLocation.contains("]") && ServerSettings.specifiedLocation.contains(",")){
                String[] coords = new String[0];
                try{
                    // Takes the text between the first "[" and the next "]", so "[120.7, -45]"
                    // gives "120.7, -45" and then the parts "120.7" and " -45".
                    String rawcoords = ServerSettings.specifiedLocation.split("\\[")[1].split("]")[0];
                    coords = rawcoords.split(",");
                }catch(IndexOutOfBoundsException ex){
                    GlobalVariables.LOGGER.error("[Spawn Structures] Specified Location threw an IndexOutOfBoundsException. Please adjust your specified location in the config file.");
                    GlobalVariables.structureLocation = null;
                }

                // Any count other than two, including the empty array left by the catch, skips
                // placement and leaves the location null.
                if(coords.length == 2){
                    String sx = coords[0].trim();
                    String sz = coords[1].trim();

                    if(isNumeric(sx) && isNumeric(sz)){
                        // The cast truncates toward zero, so "120.7" becomes 120 and "-45.9"
                        // becomes -45.
                        int xPos = (int) Double.parseDouble(sx);
                        int zPos = (int) Double.parseDouble(sz);
                        int highestY = GlobalVariables.globalServerLevel.m_141928_();
                        int lowestY = GlobalVariables.globalServerLevel.m_141937_();
                        BlockPos returnPos = new BlockPos(xPos, highestY-1, zPos);

                        BlockPos pPos = new BlockPos(xPos, highestY, zPos);
                        // Walks pPos down one m_7495_ step per pass from highestY; if no block
                        // matches, returnPos keeps its start value of highestY-1.
                        for(int y = highestY; y > lowestY; --y){
                            BlockState blockState = GlobalVariables.globalServerLevel.m_8055_(pPos);
                            MapColor material = blockState.m_284242_(GlobalVariables.globalServerLevel, pPos);
                            // A column stops at the first block whose m_60739_ value is at least
                            // 15 or whose map colour is in surfacematerials, and the result is
                            // taken one m_7494_ step from that block.
                            if(blockState.m_60739_(GlobalVariables.globalServerLevel, pPos) >= 15 || GlobalVariables.surfacematerials.contains(material)){
                                returnPos = pPos.m_7494_().m_7949_();
                                break;
                            }else{
                                pPos = pPos.m_7495_();
                            }
                        }
                        GlobalVariables.structureLocation = returnPos.m_7949_();
                    }
                }
            }else{
                GlobalVariables.LOGGER.error("[Spawn Structures] Specified Location was not provided in correct format. Please adjust your specified location in the config file.");
            }
        }else{
            // Random offsets are measured from this origin.
            BlockPos nearPos = new BlockPos(0,0,0);

            for(int i = 0; i < attempts; i++){
                BlockPos rndCoord;

                //arbitrary variables
                double limit = 13.351768777756622;
                double scale = 8;
                double exponent = 1.4;
                double threshold = 0.8;

                //picking a random quadrant from 0-3 (representing n * 0.5pi for starting angle)
                int sector = (int) (4 * Math.random());
                // Gives 0, 0.5, 1 or 1.5, which is multiplied by PI below to give a start angle of
                // 0, pi/2, pi or 3pi/2.
                double angleOffset = sector / 2.0;

                //drawing up to 3 random numbers: a draw near the center triggers another draw, and three central draws are summed and tripled.
                double sample, sample1, sample2, sample3;
                // Dividing by the largest double below 1.0 stretches Math.random()'s [0, 1) range
                // to reach 1.0.
                sample = Math.random() / Math.nextDown(1.0);
                // Maps the draw linearly onto [-limit, limit]; a draw of 0.75 gives 0.5 * limit,
                // about 6.68.
                sample1 = -limit * (1 - sample) + limit * sample;
                if(sample1 <= threshold && sample1 >= -threshold){
                    sample = Math.random() / Math.nextDown(1.0);
                    sample2 = -limit * (1 - sample) + limit * sample;
                    if(sample2 <= threshold && sample2 >= -threshold){
                        sample = Math.random() / Math.nextDown(1.0);
                        sample3 = -limit * (1 - sample) + limit * sample;
                        if(sample3 <= threshold && sample3 >= -threshold){
                            // Three central draws each lie within plus or minus 0.8, so their
                            // tripled sum has a magnitude of at most 7.2.
                            sample = (sample1+sample2+sample3) * 3;
                        }else{
                            sample = sample3;
                        }
                    }else{
                        sample = sample2;
                    }
                }else{
                    sample = sample1;
                }

                //getting the destination point, at a distance from the sample's magnitude.
                double offsetX = scale * Math.pow(Math.abs(sample), exponent) * Math.cos(sample + angleOffset * Math.PI);
                double offsetZ = scale * Math.pow(Math.abs(sample), exponent) * Math.sin(sample + angleOffset * Math.PI);
                // The int casts truncate toward zero, so the offsets 4.32 and 6.73 become 4 and 6.
                rndCoord = new BlockPos(nearPos.m_123341_() + (int) offsetX, GlobalVariables.globalServerLevel.m_141928_(), nearPos.m_123343_() + (int) offsetZ);

                //work out highest position for it
                int xPos = rndCoord.m_123341_();
                int zPos = rndCoord.m_123343_();
                int highestY = GlobalVariables.globalServerLevel.m_141928_();
                int lowestY = GlobalVariables.globalServerLevel.m_141937_();
                BlockPos returnPos = new BlockPos(xPos, highestY-1, zPos);

                BlockPos pPos = new BlockPos(xPos, highestY, zPos);
                for(int y = highestY; y > lowestY; --y){
                    BlockState blockState = GlobalVariables.globalServerLevel.m_8055_(pPos);
                    MapColor material = blockState.m_284242_(GlobalVariables.globalServerLevel, pPos);
                    if(blockState.m_60739_(GlobalVariables.globalServerLevel, pPos) >= 15 || GlobalVariables.surfacematerials.contains(material)){
                        returnPos = pPos.m_7494_().m_7949_();
                        break;
                    }else{
                        pPos = pPos.m_7495_();
                    }
                }

                BlockPos rndHighest = returnPos.m_7949_();
                // The biome name is compared as text in the next step.
                String currentBiome = GenerationFunctions.getBiome(GlobalVariables.globalServerLevel, rndHighest);

                //double checks biome is acceptable
                GlobalVariables.LOGGER.error("Random position at: " + rndHighest);
                GlobalVariables.LOGGER.error("Biome at random position: " + currentBiome);
                CharSequence ocean = "ocean";
                // A name containing "ocean" returns null at once, so neither the world-centre
                // fallback nor the changePos flag is reached.
                if(currentBiome.contains(ocean)){
                    GlobalVariables.LOGGER.error("Biome was an ocean... OOPS!");
                    return null;
                }


                // When the block under the surface position has a surface material, the four
                // diagonal corners 5 blocks away are checked. Each corner that is not a surface
                // material moves the target 5 blocks toward it.
                if(GlobalVariables.surfacematerials.contains(BlockPosFunctions.getBlockMaterial(GlobalVariables.globalServerLevel, rndHighest.m_7495_()))){
                    int bX = rndHighest.m_7495_().m_123341_();
                    int bY = rndHighest.m_7495_().m_123342_();
                    int bZ = rndHighest.m_7495_().m_123343_();
                    int newX = bX;
                    int newZ = bZ;
                    int fullCheck = 0;

                    // If only this corner fails the check, the target becomes (bX+5, bZ+5).
                    if(!GlobalVariables.surfacematerials.contains(BlockPosFunctions.getBlockMaterial(GlobalVariables.globalServerLevel, new BlockPos(bX+5, bY, bZ+5)))){
                        newX = newX + 5;
                        newZ = newZ + 5;
                        fullCheck++;
                    }
                    if(!GlobalVariables.surfacematerials.contains(BlockPosFunctions.getBlockMaterial(GlobalVariables.globalServerLevel, new BlockPos(bX-5, bY, bZ+5)))){
                        newX = newX - 5;
                        newZ = newZ + 5;
                        fullCheck++;
                    }
                    if(!GlobalVariables.surfacematerials.contains(BlockPosFunctions.getBlockMaterial(GlobalVariables.globalServerLevel, new BlockPos(bX+5, bY, bZ-5)))){
                        newX = newX + 5;
                        newZ = newZ - 5;
                        fullCheck++;
                    }
                    if(!GlobalVariables.surfacematerials.contains(BlockPosFunctions.getBlockMaterial(GlobalVariables.globalServerLevel, new BlockPos(bX-5, bY, bZ-5)))){
                        newX = newX - 5;
                        newZ = newZ - 5;
                        fullCheck++;
                    }

                    // Opposite corners cancel out, so two failing opposite corners, or none
                    // failing, leave the target unmoved and the attempt is rejected. All four
                    // failing (fullCheck 4) accepts the unmoved spot. The accepted position keeps
                    // rndHighest's height.
                    if(newX == bX && newZ == bZ && fullCheck < 4){
                        GlobalVariables.LOGGER.error("Biome was moist... OOPS!");
                        GlobalVariables.structureLocation = null;
                    }else{
                        GlobalVariables.structureLocation = new BlockPos(newX, rndHighest.m_123342_(), newZ);
                    }
                }else{
                    GlobalVariables.structureLocation = rndHighest;
                }
                // A found location ends the attempts, so a later attempt cannot overwrite it.
                if(GlobalVariables.structureLocation != null) break;
            }
        }


        // Reached after a failed parse or after 50 rejected draws; it resolves column (0, 0) with
        // the same top-down scan.
        if(GlobalVariables.structureLocation == null){
            GlobalVariables.LOGGER.error("[Spawn Structures] Starter Structure failed to find a suitable spawn location. Reverting to world center...");
            int xPos = 0;
            int zPos = 0;
            int highestY = GlobalVariables.globalServerLevel.m_141928_();
            int lowestY = GlobalVariables.globalServerLevel.m_141937_();
            BlockPos returnPos = new BlockPos(xPos, highestY-1, zPos);

            BlockPos pPos = new BlockPos(xPos, highestY, zPos);
            for(int y = highestY; y > lowestY; --y){
                BlockState blockState = GlobalVariables.globalServerLevel.m_8055_(pPos);
                MapColor material = blockState.m_284242_(GlobalVariables.globalServerLevel, pPos);
                if(blockState.m_60739_(GlobalVariables.globalServerLevel, pPos) >= 15 || GlobalVariables.surfacematerials.contains(material)){
                    returnPos = pPos.m_7494_().m_7949_();
                    break;
                }else{
                    pPos = pPos.m_7495_();
                }
            }
            GlobalVariables.structureLocation = returnPos.m_7949_();
        }
        // Set on every path that reaches the end of the method.
        GlobalVariables.changePos = true;
        GlobalVariables.LOGGER.error("Structure Location set to: " + GlobalVariables.structureLocation);
        return GlobalVariables.structureLocation;
    }

    /**
     * Accepts anything Double.parseDouble accepts, such as "1e3" or "NaN"; a NaN cast to int later
     * becomes 0.
     */
    public static boolean isNumeric(String string) {
        if (string == null) {
            return false;
        }
        try {
            Double.parseDouble(string);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
