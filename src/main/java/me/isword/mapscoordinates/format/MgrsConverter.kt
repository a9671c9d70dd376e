/*
 * toMgrs checks the range and lets computeSeries fill the companion's shared fields for the point.
 * It then reads those fields back through computeEasting and computeNorthing, so those two are
 * only correct after computeSeries has run for the same point. LatitudeBands picks the band
 * letter, and GridLetters turns the zone, easting and northing into the two letters of the 100 km
 * square. The result joins the zone, band, square letters and the last five digits of the easting
 * and northing.
 */
package me.isword.mapscoordinates.format

import java.util.Hashtable
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

// Converts latitude and longitude to an MGRS grid reference by way of UTM.

class MgrsConverter
{
    companion object UtmConverter
    {
        private var equatorialRadius = 6378137.0
        private var polarRadius = 6356752.314

        private var flattening = 0.00335281066474748
        private var inverseFlattening = 298.257223563
        private var geometricMeanRadius = (equatorialRadius * polarRadius).pow (0.5)
        private var scaleFactor = 0.9996   // at the center of the zone

        // Eccentricity follows from the two radii as sqrt(1 - (b/a)^2). secondEccentricitySquared
        // is e^2 / (1 - e^2) and feeds the easting and northing correction terms.
        private var eccentricity = sqrt (1 - (polarRadius / equatorialRadius).pow(2))
        private var secondEccentricitySquared = eccentricity * eccentricity / (1 - eccentricity * eccentricity )

        private var thirdFlattening = (equatorialRadius - polarRadius) / (equatorialRadius + polarRadius)

        // These starting values, along with longitudeOffset and coefficientH to coefficientC, are
        // overwritten by computeSeries for every converted point.
        private var meridionalRadius = 6368573.7440     // Computed Meridian Radius
        private var primeVerticalRadius = 6389236.9140     // Variable for RhoSn
        private var meridianArcLength = 5103266.4210     // Calculated Meridional Arc Length
        // meridianArcCoefficient and coefficientD to coefficientG are never reassigned; they are
        // the fixed terms of the meridian arc series.
        private var meridianArcCoefficient = 6367449.1460     // Coefficient for the Meridional Arc Length

        private var coefficientD = 16038.42955         // Coefficients for calculating Meridian Arc Length
        private var coefficientE = 16.832613330        // Coefficients for calculating Meridian Arc Length
        private var coefficientF = 0.021984404         // Coefficients for calculating Meridian Arc Length
        private var coefficientG = 0.000312705         // Coefficients for calculating Meridian Arc Length

        // computeSeries stores here the longitude's distance from the zone's central meridian in
        // units of 10,000 arc-seconds; powers of ten in the coefficients undo that scaling.
        private var longitudeOffset = -0.48308400     // Offset from the zone's central meridian
        private var arcSecondRadian = 4.84814e-6       // Radians in an Arc Second

        private var coefficientH = 5101225.1150        // Coefficient for calculating Northing
        private var coefficientI = 3750.2915960        // Coefficient for calculating Northing
        private var coefficientJ = 1.3976081510        // Coefficient for calculating Northing

        private var coefficientK = 214839.31050        // Coefficient for calculating Easting
        private var coefficientL = -2.995382942        // Coefficient for calculating Easting
        private var coefficientC = -1.00541e-7         // Coefficient for calculating Easting

        // Check that latitude and longitude are within the legal ranges

        private fun checkRange (latitude: Double, longitude: Double)
        {
            // Both poles and longitude -180 are accepted, but 180 is rejected; computeSeries would
            // give it zone number 61.
            if (latitude < -90 || latitude > 90 || longitude < -180 || longitude >= 180)
            {
                throw IllegalArgumentException ("Legal ranges: latitude [-90,90], longitude [-180,180).");
            }
        }

        // Convert latitude and longitude to an MGRS reference

        public fun toMgrs(latitude: Double, longitude: Double): String
        {
            checkRange (latitude, longitude)
            computeSeries (latitude, longitude)

            // now compute actual UTM values

            val zone = formatZoneNumber (longitude)
            val band = LatitudeBands ().getLatitudeBand (latitude)

            val easting = computeEasting ()
            val northing = computeNorthing (latitude)

            // Compute the 100 kilo meter coordinate ID
            val gridLetters = GridLetters ()
            // The column letter comes from the hundreds-of-kilometres part of the easting and the
            // row letter from that of the northing, each shifted by the zone.
            var column = gridLetters.getColumnLetter (zone.toInt (), easting)
            var row = gridLetters.getRowLetter (zone.toInt (), northing)

            // truncate the easting to whole meters and keep its last five digits

            var eastingDigits = easting.toInt ().toString ()
            // Digits from the hundred-kilometre place up are dropped because the square letters
            // carry them: easting 448251.7 becomes "448251", then "48251". The northing is treated
            // the same way, so 5411943.2 keeps "11943".
            if (eastingDigits.length < 5)
            {
                eastingDigits = "00000" + eastingDigits
            }
            eastingDigits = eastingDigits.substring (eastingDigits.length - 5)

            // truncate the northing to whole meters and keep its last five digits

            var northingDigits = northing.toInt ().toString ()
            if (northingDigits.length < 5)
            {
                northingDigits = "0000" + northingDigits
            }
            northingDigits = northingDigits.substring (northingDigits.length - 5)

            // For zone "31", band "U" and letters "D" and "Q", this gives "31UDQ4825111943", with
            // no separators.
            return zone + band + column + row + eastingDigits + northingDigits
        }

        // calculations based on latitude and longitude

        protected fun computeSeries (latitude: Double, longitude: Double)
        {
            val latitudeRadians = toRadians (latitude)

            meridionalRadius = equatorialRadius * (1 - eccentricity * eccentricity ) / ( 1 - (eccentricity * sin (latitudeRadians)).pow (2)).pow (1.5)

            // primeVerticalRadius is a / sqrt(1 - e^2 sin^2 lat), so at the equator it equals
            // equatorialRadius exactly.
            primeVerticalRadius = equatorialRadius / ( 1 - (eccentricity * sin (latitudeRadians)).pow (2)).pow (0.5)

            var zoneNumber: Int = 0

            // compute the offset from the central meridian

            if (longitude < 0)
            {
                // Zones are 6 degrees wide and numbered from 1 at longitude -180, with the central
                // meridian at -183 + 6 * zone. For longitude -74: zone (106 / 6).toInt() + 1 = 18,
                // meridian -75, offset (1 * 3600) / 10000 = 0.36.
                zoneNumber = ((longitude + 180) / 6).toInt () + 1
                longitudeOffset = ((longitude - (-183 + zoneNumber * 6)) * 3600) / 10000
            }
            else
            {
                // For longitude 2.35: zone 0 + 31 = 31, meridian 3, offset (-0.65 * 3600) / 10000
                // = -0.234, which is negative west of the meridian.
                zoneNumber = (longitude / 6).toInt () + 31
                longitudeOffset = ((longitude - (-183 + zoneNumber * 6)) * 3600) / 10000
            }

            // Meridian arc in metres from the equator to this latitude; at latitude 0 every sine
            // is 0, so the arc and coefficientH are both 0.
            meridianArcLength = meridianArcCoefficient * latitudeRadians - coefficientD * sin (2 * latitudeRadians) + coefficientE * sin (4 * latitudeRadians) - coefficientF * sin (6 * latitudeRadians) + coefficientG * sin (8 * latitudeRadians)

            // compute northing coefficients

            coefficientH = meridianArcLength * scaleFactor
            // The 10^8 here and the 10^16 in coefficientJ match the square and fourth power of
            // longitudeOffset's 10^4 arc-second unit, so the northing comes out in metres.
            coefficientI = primeVerticalRadius * sin (latitudeRadians) * cos (latitudeRadians) * arcSecondRadian.pow (2) * scaleFactor * 100000000 / 2
            coefficientJ = arcSecondRadian.pow (4) * primeVerticalRadius * sin (latitudeRadians) * cos (latitudeRadians).pow (3) / 24 * (5 - tan (latitudeRadians).pow (2) + 9 * secondEccentricitySquared * cos (latitudeRadians).pow (2) + 4 * secondEccentricitySquared * secondEccentricitySquared * cos (latitudeRadians).pow (4)) * scaleFactor * 10000000000000000

            // compute easting coefficients

            coefficientK = primeVerticalRadius * cos (latitudeRadians) * arcSecondRadian * scaleFactor * 10000
            // The 10^12 pairs with the cube of longitudeOffset in computeEasting, as
            // coefficientK's 10^4 pairs with its first power.
            coefficientL = (arcSecondRadian * cos (latitudeRadians)).pow (3) * (primeVerticalRadius / 6) * (1 - tan (latitudeRadians).pow (2) + secondEccentricitySquared * cos (latitudeRadians).pow (2)) * scaleFactor * 1000000000000
            coefficientC = ((longitudeOffset * arcSecondRadian).pow (6)) * primeVerticalRadius * sin (latitudeRadians) * cos (latitudeRadians).pow (5) / 720 * (61 - 58 * tan (latitudeRadians).pow (2) + tan (latitudeRadians).pow (4) + 270 * secondEccentricitySquared * cos (latitudeRadians).pow (2) - 330 * secondEccentricitySquared * sin (latitudeRadians).pow (2)) * scaleFactor * 1E24
        }

        // convert degrees to radians

        fun toRadians (degrees: Double): Double
        {
            return (degrees * PI / 180.0)
        }

        protected fun formatZoneNumber (longitude: Double): String
        {
            // Gives the same zone as computeSeries by truncating the fraction: -74 gives 1 + 106 /
            // 6 = 18.67 and "18", while -179 gives 1.17, "1", then "01" after padding.
            var zoneNumber = 0.0

            if (longitude < 0)
            {
                zoneNumber = 1 + ((longitude + 180) / 6)
            }
            else
            {
                zoneNumber = 31 + (longitude / 6)
            }

            var zoneNumberToRoundedInt = zoneNumber.toInt().toString()

            if(zoneNumberToRoundedInt.length == 1)
            {
                zoneNumberToRoundedInt = "0" + zoneNumberToRoundedInt
            }

            return zoneNumberToRoundedInt
        }

        // compute final northing values

        protected fun computeNorthing (latitude: Double): Double
        {
            // Points on the central meridian have an offset of 0 and get exactly coefficientH.
            val northing = coefficientH + coefficientI * longitudeOffset * longitudeOffset + coefficientJ * longitudeOffset.pow (4)

            if(latitude < 0)
            {
                // Southern points get 10,000,000 m added so their northings stay positive.
                return northing + 10000000
            }
            else
            {
                return northing
            }
        }

        // compute final easting values

        protected fun computeEasting (): Double
        {
            // The 500,000 m added puts the central meridian at easting 500000, so points west of
            // it, with a negative offset, get smaller eastings.
            val easting = coefficientK * longitudeOffset + coefficientL * longitudeOffset.pow (3) + 500000
            return easting
        }

        // define latitude letters

        private class LatitudeBands
        {
            private val defaultNumber = 22

            private val latitudeLetters = charArrayOf ('A', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Z')
            private val latitudeDegrees = intArrayOf (-90, -84, -72, -64, -56, -48, -40, -32, -24, -16, -8, 0, 8, 16, 24, 32, 40, 48, 56, 64, 72, 84)

            private val southLetters = charArrayOf ('A', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M')
            private val southDegrees = intArrayOf (-90, -84, -72, -64, -56, -48, -40, -32, -24, -16, -8)

            private val northLetters = charArrayOf ('N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Z')
            private val northDegrees = intArrayOf (0, 8, 16, 24, 32, 40, 48, 56, 64, 72, 84)

            public fun getLatitudeBand (latitude: Double): String
            {
                // Floored, not truncated toward zero, so −0.5 is looked up as −1 and gets band M.
                val lat = floor (latitude)

                // -2 means no bound matched or stopped the search; the selection below maps it to
                // the last letter of the hemisphere's list.
                var i = -2

                // A northern latitude takes the band whose lower bound is the last one not above
                // it. 48 matches 48 exactly and gives "U"; 50 passes 48 and stops at 56, giving
                // index 6, also "U".
                if (lat.toInt () >= 0)
                {
                    for (idx in northLetters.indices)
                    {
                        if (lat.toInt () == northDegrees[idx])
                        {
                            i = idx
                            break
                        }
                        if (lat.toInt () > northDegrees[idx])
                            continue

                        i = idx - 1
                        break
                    }
                }

                // This loop also runs for northern latitudes, but lat >= 0 passes every southern
                // bound without a match and leaves i unchanged. For -30 it passes -32 and stops at
                // -24, giving index 7, "J". For -1 it passes every bound, so i stays -2 and the
                // band is "M".
                for (idx in southLetters.indices)
                {
                    if (lat.toInt () == southDegrees[idx])
                    {
                        i = idx
                        break
                    }
                    if (lat.toInt () >= southDegrees[idx])
                        continue

                    i = idx - 1
                    break
                }

                if (i == -1)
                {
                    i = 0
                }

                var k =
                    if (lat.toInt () >= 0) { if (i == -2) northLetters.size - 1 else i }
                    else { if (i == -2) southLetters.size - 1 else i }

                return if (lat.toInt () >= 0) northLetters[k].toString () else southLetters[k].toString ()
            }
        }

        // define 100 km grid square letters

        private class GridLetters
        {
            private val columnLetters = Hashtable<Int, String> ()
            private val rowLetters = Hashtable<Int, String> ()

            private var columnMap = arrayOf ("A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")

            private var rowMap = arrayOf ("V", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "U", "V")

            init
            {
                columnLetters.put (1, "A")
                columnLetters.put (2, "B")
                columnLetters.put (3, "C")
                columnLetters.put (4, "D")
                columnLetters.put (5, "E")
                columnLetters.put (6, "F")
                columnLetters.put (7, "G")
                columnLetters.put (8, "H")
                columnLetters.put (9, "J")
                columnLetters.put (10, "K")
                columnLetters.put (11, "L")
                columnLetters.put (12, "M")
                columnLetters.put (13, "N")
                columnLetters.put (14, "P")
                columnLetters.put (15, "Q")
                columnLetters.put (16, "R")
                columnLetters.put (17, "S")
                columnLetters.put (18, "T")
                columnLetters.put (19, "U")
                columnLetters.put (20, "V")
                columnLetters.put (21, "W")
                columnLetters.put (22, "X")
                columnLetters.put (23, "Y")
                columnLetters.put (24, "Z")

                rowLetters.put (0, "V")
                rowLetters.put (1, "A")
                rowLetters.put (2, "B")
                rowLetters.put (3, "C")
                rowLetters.put (4, "D")
                rowLetters.put (5, "E")
                rowLetters.put (6, "F")
                rowLetters.put (7, "G")
                rowLetters.put (8, "H")
                rowLetters.put (9, "J")
                rowLetters.put (10, "K")
                rowLetters.put (11, "L")
                rowLetters.put (12, "M")
                rowLetters.put (13, "N")
                rowLetters.put (14, "P")
                rowLetters.put (15, "Q")
                rowLetters.put (16, "R")
                rowLetters.put (17, "S")
                rowLetters.put (18, "T")
                rowLetters.put (19, "U")
                rowLetters.put (20, "V")
            }

            public fun getColumnLetter (zone: Int, easting: Double): String?
            {
                // Zones cycle through three sets of eight column letters, starting at 1, 9 and 17.
                // Zone 31 with easting 448251 gives squareColumn 4, setStart 1 and "D"; zone 18
                // with easting 583960 gives 5 + 17 - 1 = 21, "W".
                val squareColumn = (easting / 100000).toInt ()
                val setStart = 1.0 + ((zone - 1) % 3).toDouble () * 8

                val columnIndex = squareColumn + setStart - 1;

                return columnLetters [Math.floor (columnIndex.toDouble ()).toInt ()]
            }

            public fun getRowLetter (zone: Int, northing: Double): String?
            {
                // Odd zones start rows at 1 and even zones at 6, and the letters repeat every 20
                // squares of 100 km. Zone 18 with northing 4507523 gives (6 + 45) % 20 = 11, "L";
                // zone 31 with northing 5411943 gives (1 + 54) % 20 = 15, "Q".
                val rowStart = ((zone - 1) % 2).toDouble () * 5 + 1
                val squareRow = (northing / 100000).toInt ().toDouble ()
                var rowIndex = Math.floor( (rowStart + squareRow) % 20)

                if (rowIndex < 0)
                    rowIndex += 19;

                return rowLetters [Math.floor (rowIndex).toInt ()]
            }
        }
    }
}
